/*
 * Forces chosen entities to glow on the client when AimClient reports them as aim-assist targets.
 */
package dev.valvalia.l2archery.forge26.mixin;

import dev.valvalia.l2archery.forge26.AimClient;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The aim-assist glow, on the client. */
@Mixin(Minecraft.class)
public abstract class AimGlowMixin {

	@Inject(method = "shouldEntityAppearGlowing", at = @At("HEAD"), cancellable = true)
	private void l2archery$aimGlow(Entity entity, CallbackInfoReturnable<Boolean> cb) {
		// The method only ever forces true. When the check fails, the vanilla glowing logic runs
		// unchanged, so other glow sources still apply.
		if (AimClient.glowing(entity)) cb.setReturnValue(true);
	}
}
