// Stand-in for the frame timer: the partial tick of the frame being rendered.
package net.minecraft.client;

public class DeltaTracker {
	public float partialTick;

	public float getGameTimeDeltaPartialTick(boolean ignoreFrozen) {
		return partialTick;
	}
}
