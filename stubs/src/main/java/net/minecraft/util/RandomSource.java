// Stand-in for Minecraft's RandomSource: seedable random numbers, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
	private final Random random;

	private RandomSource(Random random) {
		this.random = random;
	}

	public static RandomSource create() {
		return new RandomSource(new Random());
	}

	public int nextInt(int bound) {
		return random.nextInt(bound);
	}

	public float nextFloat() {
		return random.nextFloat();
	}

	/** A value around center, spread up to deviation either way (the difference of two uniforms). */
	public double triangle(double center, double deviation) {
		return center + deviation * (random.nextDouble() - random.nextDouble());
	}
}
