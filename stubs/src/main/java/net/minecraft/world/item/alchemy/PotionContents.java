// Stand-in for Minecraft's PotionContents: the effects a potion-bearing stack carries.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(List<MobEffectInstance> effects) {
	public static final PotionContents EMPTY = new PotionContents(List.of());

	public Iterable<MobEffectInstance> getAllEffects() { return effects; }
}
