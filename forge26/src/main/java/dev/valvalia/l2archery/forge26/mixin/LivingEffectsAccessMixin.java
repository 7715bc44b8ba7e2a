/*
 * Exposes the living entity's three effect-change hooks as callable interface methods. Invoking
 * them runs the real methods, including the EffectOverlaySyncMixin injections.
 */
package dev.valvalia.l2archery.forge26.mixin;

import java.util.Collection;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntity.class)
public interface LivingEffectsAccessMixin {

	@Invoker("onEffectAdded")
	void l2archery$added(MobEffectInstance instance, Entity source);

	@Invoker("onEffectUpdated")
	void l2archery$updated(MobEffectInstance instance, boolean removeFirst, Entity source);

	@Invoker("onEffectsRemoved")
	void l2archery$removed(Collection<MobEffectInstance> effects);
}
