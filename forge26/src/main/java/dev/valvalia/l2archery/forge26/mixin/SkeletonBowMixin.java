/*
 * Lets skeletons treat native bows like vanilla bows. The weapon-goal choice and the ranged-weapon
 * check both accept any stack whose item is a NativeBow.
 */
package dev.valvalia.l2archery.forge26.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.valvalia.l2archery.forge26.NativeBow;

import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Holding a native bow puts a skeleton into its ranged-attack state and lets it use the bow. */
@Mixin(AbstractSkeleton.class)
public abstract class SkeletonBowMixin {

	/**
	 * Every ItemStack.is call inside reassessWeaponGoal is wrapped, so any item test there also
	 * passes for a native bow. For other stacks the original result is returned unchanged.
	 */
	@WrapOperation(method = "reassessWeaponGoal", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/world/item/ItemStack;is(Ljava/lang/Object;)Z"))
	private boolean l2archery$bowGoal(ItemStack stack, Object item, Operation<Boolean> original) {
		return original.call(stack, item) || stack.getItem() instanceof NativeBow;
	}

	@Inject(method = "canUseNonMeleeWeapon", at = @At("HEAD"), cancellable = true)
	private void l2archery$nativeBow(ItemStack stack, CallbackInfoReturnable<Boolean> cb) {
		// Other stacks fall through to the vanilla check.
		if (stack.getItem() instanceof NativeBow) cb.setReturnValue(true);
	}
}
