/*
 * Carries the effect-icon list on every living-entity render state, starting empty.
 * EffectIconExtractMixin writes the list each extraction.
 */
package dev.valvalia.l2archery.forge26.mixin;

import dev.valvalia.l2archery.forge26.EffectIconState;
import dev.valvalia.l2archery.forge26.EffectOverlaySync;

import java.util.List;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntityRenderState.class)
public abstract class EffectIconStateMixin implements EffectIconState {

	@Unique
	private List<EffectOverlaySync.Icon> l2archery$icons = List.of();

	@Override
	public List<EffectOverlaySync.Icon> l2archery$icons() {
		return l2archery$icons;
	}

	@Override
	public void l2archery$icons(List<EffectOverlaySync.Icon> icons) {
		// List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
		// reach the render state. It throws on a null list or null elements.
		this.l2archery$icons = List.copyOf(icons);
	}
}
