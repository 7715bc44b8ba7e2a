/*
 * Hands an item entity destroyed by damage to BurntRecipe.destroyed, so fire turns the stack into
 * the results of its burnt recipes.
 */
package dev.valvalia.l2archery.forge26.mixin;

import dev.valvalia.l2archery.forge26.BurntRecipe;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntity.class)
public abstract class BurntItemMixin {

	/**
	 * Runs just before the entity is discarded, while it still holds its whole stack.
	 */
	@Inject(method = "hurtServer", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/world/entity/item/ItemEntity;discard()V"))
	private void l2archery$burnt(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cb) {
		ItemEntity self = (ItemEntity) (Object) this;
		BurntRecipe.destroyed(self.getItem(), self, source);
	}
}
