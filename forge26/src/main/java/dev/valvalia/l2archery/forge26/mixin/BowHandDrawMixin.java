/*
 * Swaps the fixed 20-tick draw length used by the first-person arm animation. For native bows it
 * becomes the kind's pull time divided by the Quick Pull multiplier that BowHandExtractMixin
 * stored on the hand render state.
 */
package dev.valvalia.l2archery.forge26.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import dev.valvalia.l2archery.forge26.BowHandState;
import dev.valvalia.l2archery.forge26.NativeBow;

import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Replaces the 20-tick draw cycle of the first-person bow animation with the kind's own
 * draw time, scaled by the Quick Pull multiplier.
 */
@Mixin(FirstPersonHandsAndItemsRenderer.class)
public abstract class BowHandDrawMixin {

	@ModifyConstant(method = "submitArmWithItem", constant = @Constant(floatValue = 20))
	private float l2archery$drawTime(float full, @Local(argsOnly = true) ItemStack stack,
									 @Local(argsOnly = true) FirstPersonHandsAndItemsRenderState hands) {
		// For example, a pull time of 30 with the multiplier 1.5 gives a 20-tick cycle. Items that
		// are not native bows keep the original constant.
		return stack.getItem() instanceof NativeBow nb
				? nb.kind.pullTime() / ((BowHandState) hands).l2archery$quickPull()
				: full;
	}
}
