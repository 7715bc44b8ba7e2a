/*
 * Deals a special arrow's hit with the bypassing damage type that SpecialArrow.damageType names,
 * so its armor, magic or invulnerability bypass takes effect.
 */
package dev.valvalia.l2archery.forge26.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.valvalia.l2archery.forge26.L2ArcheryArrows;
import dev.valvalia.l2archery.forge26.SpecialArrow;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(AbstractArrow.class)
public abstract class ArrowDamageTypeMixin {

	/**
	 * Keeps the direct entity and the owner of the arrow source; other arrows keep the source as it is.
	 */
	@ModifyExpressionValue(method = "onHitEntity", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/world/damagesource/DamageSources;arrow(Lnet/minecraft/world/entity/projectile/arrow/AbstractArrow;Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/world/damagesource/DamageSource;"))
	private DamageSource l2archery$damageType(DamageSource source) {
		if (!((Object) this instanceof SpecialArrow arrow) || arrow.damageType() == null) return source;
		var type = arrow.level().registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
				.getOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, L2ArcheryArrows.id(arrow.damageType())));
		return new DamageSource(type, source.getDirectEntity(), source.getEntity());
	}
}
