// Stand-in for the client options: the values and keys the client reads.
package net.minecraft.client;

public class Options {
	public final KeyMapping keyShift = new KeyMapping("key.sneak");
	private final OptionInstance<Double> fovEffectScale = new OptionInstance<>(1.0);

	public OptionInstance<Double> fovEffectScale() {
		return fovEffectScale;
	}
}
