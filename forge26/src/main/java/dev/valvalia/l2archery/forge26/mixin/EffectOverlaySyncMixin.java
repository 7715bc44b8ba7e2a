/*
 * Reports every effect change on a living entity to EffectOverlaySync. Added, updated and removed
 * effects each call changed() with the entity. Each hook runs at TAIL, so the entity's effect
 * state has already been changed when the sync sees it.
 */
package dev.valvalia.l2archery.forge26.mixin;

import dev.valvalia.l2archery.forge26.EffectOverlaySync;

import java.util.Collection;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The three hooks together cover the add, update and removal paths, so changed() is reached
 * however an effect changes.
 */
@Mixin(LivingEntity.class)
public abstract class EffectOverlaySyncMixin {

	@Inject(method = "onEffectAdded", at = @At("TAIL"))
	private void l2archery$added(MobEffectInstance instance, Entity source, CallbackInfo ci) {
		EffectOverlaySync.changed((LivingEntity) (Object) this);
	}

	@Inject(method = "onEffectUpdated", at = @At("TAIL"))
	private void l2archery$updated(MobEffectInstance instance, boolean removeFirst, Entity source, CallbackInfo ci) {
		EffectOverlaySync.changed((LivingEntity) (Object) this);
	}

	@Inject(method = "onEffectsRemoved", at = @At("TAIL"))
	private void l2archery$removed(Collection<MobEffectInstance> effects, CallbackInfo ci) {
		EffectOverlaySync.changed((LivingEntity) (Object) this);
	}
}
