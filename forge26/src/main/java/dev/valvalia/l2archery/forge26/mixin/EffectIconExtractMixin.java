/*
 * Fills each living entity's render state with the effect icons from its latest synced snapshot.
 * The render state is reset to an empty list first.
 */
package dev.valvalia.l2archery.forge26.mixin;

import dev.valvalia.l2archery.forge26.EffectIconState;
import dev.valvalia.l2archery.forge26.EffectOverlaySync;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Copies the latest synced effect-icon snapshot into the render state of other living
 * entities, as long as the snapshot belongs to the entity's current dimension.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class EffectIconExtractMixin {

	@Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
			at = @At("TAIL"))
	private void l2archery$icons(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
		EffectIconState icons = (EffectIconState) state;
		// The list is cleared before any early return, so a reused render state never keeps
		// another entity's or an earlier frame's icons.
		icons.l2archery$icons(List.of());
		// The local player and entities tagged "ClientOnly" always end up with no icons.
		if (entity == Minecraft.getInstance().player || entity.entityTags().contains("ClientOnly")) return;
		var snapshot = EffectOverlaySync.clientSnapshot(entity);
		// The snapshot's dimension string must equal the entity level's dimension identifier, so a
		// snapshot taken in another dimension is ignored.
		if (snapshot == null || !snapshot.dimension().equals(entity.level().dimension().identifier().toString())) return;
		icons.l2archery$icons(snapshot.icons());
	}
}
