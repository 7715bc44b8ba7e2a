/*
 * Each frame, after vanilla fills the first-person hand render state, computes the Quick Pull
 * multiplier from the player's effect and writes it onto that state. BowHandDrawMixin later reads
 * it.
 */
package dev.valvalia.l2archery.forge26.mixin;

import dev.valvalia.l2archery.forge26.ArcheryBowEffects;
import dev.valvalia.l2archery.forge26.BowHandState;

import net.minecraft.client.player.FirstPersonHandsAndItems;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Records Quick Pull's render-time draw scale alongside the hand state. */
@Mixin(FirstPersonHandsAndItems.class)
public abstract class BowHandExtractMixin {

	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void l2archery$drawState(LocalPlayer player, float partialTick,
									 FirstPersonHandsAndItemsRenderState hands, CallbackInfo cb) {
		// orElseThrow fails if the effect holder is not bound. The value is rewritten every frame,
		// so losing the effect resets it to 1. An amplifier of 0 gives 1.5 and an amplifier of 1
		// gives 2.0.
		MobEffectInstance fx = player.getEffect(ArcheryBowEffects.QUICK_PULL.getHolder().orElseThrow());
		((BowHandState) hands).l2archery$quickPull(fx == null ? 1f : 1.5f + 0.5f * fx.getAmplifier());
	}
}
