/*
 * Adds a mutable Quick Pull multiplier field to the first-person hand render state.
 * BowHandExtractMixin writes it and BowHandDrawMixin reads it.
 */
package dev.valvalia.l2archery.forge26.mixin;

import dev.valvalia.l2archery.forge26.BowHandState;

import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** The Quick Pull multiplier for the draw animation, carried on the first-person hand state. */
@Mixin(FirstPersonHandsAndItemsRenderState.class)
public abstract class BowHandStateMixin implements BowHandState {

	@Unique
	private float l2archery$quickPull = 1f;

	@Override
	public float l2archery$quickPull() {
		return l2archery$quickPull;
	}

	@Override
	public void l2archery$quickPull(float value) {
		this.l2archery$quickPull = value;
	}
}
