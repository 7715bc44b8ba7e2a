// Stand-in for Minecraft's ParticleTypes: the particle kinds the project spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final ParticleType<?> END_ROD = new ParticleType<>("end_rod");
	public static final ParticleType<?> WITCH = new ParticleType<>("witch");
	public static final ParticleType<ColorParticleOption> FLASH = new ParticleType<>("flash");
}
