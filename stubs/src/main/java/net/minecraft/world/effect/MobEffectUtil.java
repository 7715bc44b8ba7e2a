// Stand-in for Minecraft's MobEffectUtil: effect duration text.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
	/** "m:ss" of the scaled duration at the given tick rate, or the infinite marker. */
	public static Component formatDuration(MobEffectInstance instance, float multiplier, float tickRate) {
		if (instance.isInfiniteDuration()) return Component.translatable("effect.duration.infinite");
		int seconds = (int) Math.floor(instance.getDuration() * multiplier / tickRate);
		return Component.literal(String.format("%d:%02d", seconds / 60, seconds % 60));
	}
}
