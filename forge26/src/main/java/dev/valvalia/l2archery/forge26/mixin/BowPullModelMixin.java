/*
 * Replaces the elapsed-use value the item model reads for a native bow being drawn. The value
 * comes from the bow's own charge power instead of raw ticks.
 */
package dev.valvalia.l2archery.forge26.mixin;

import dev.valvalia.l2archery.forge26.NativeBow;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.UseDuration;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * For a native bow in use, the pull property reports the bow's charge power, capped at 1
 * and scaled to the 20-tick range the model expects.
 */
@Mixin(UseDuration.class)
public abstract class BowPullModelMixin {

	/**
	 * True when the property counts remaining use time rather than elapsed time.
	 */
	@Shadow
	@Final
	private boolean remaining;

	@Inject(method = "get", at = @At("HEAD"), cancellable = true)
	private void l2archery$pull(ItemStack stack, ClientLevel level, ItemOwner owner, int seed,
								CallbackInfoReturnable<Float> cb) {
		// only the elapsed-time mode is replaced; the remaining-time mode keeps its vanilla value
		if (remaining || !(stack.getItem() instanceof NativeBow nb)
				|| owner == null || owner.asLivingEntity() == null) return;
		LivingEntity user = owner.asLivingEntity();
		// This is an identity check, so it only matches the exact stack the entity is using, not
		// an equal copy.
		if (user.getUseItem() != stack) return;
		// rawPower receives the elapsed use ticks. A power of 0.6 reports 12. A power of 1.4 is
		// capped to 1 and reports 20, so overcharge never exceeds the model's full-pull range.
		float progress = Math.min(1f, nb.rawPower(user, UseDuration.useDuration(stack, user)));
		cb.setReturnValue(progress * 20f);
	}
}
