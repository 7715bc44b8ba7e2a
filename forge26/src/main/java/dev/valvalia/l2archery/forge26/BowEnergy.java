/*
 * Keeps a bow's energy as the integer "energy" in its custom data, clamped between 0 and a
 * capacity. That capacity is above zero only for a NativeBow that carries the FLUX upgrade.
 * consumeWear charges per arrow, and provider() exposes the same storage as a Forge energy
 * capability.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public final class BowEnergy {
	public static int capacity(ItemStack bow) {
		if (bow.getItem() instanceof NativeBow nativeBow && BowData.has(bow, BowUpgrade.FLUX))
			return 100000 * (1 << nativeBow.kind.rank);
		return 0;
	}

	public static int stored(ItemStack bow) {
		return Math.clamp(BowData.tag(bow).getIntOr("energy", 0), 0, capacity(bow));
	}

	public static void set(ItemStack bow, int value) {
		CompoundTag tag = BowData.tag(bow);
		tag.putInt("energy", Math.clamp(value, 0, capacity(bow)));
		bow.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	public static int perUse(ItemStack bow) {
		if (bow.getItem() instanceof NativeBow nativeBow && BowData.has(bow, BowUpgrade.FLUX))
			return 500 * (1 << nativeBow.kind.rank + Math.min(4, BowData.upgrades(bow).size()));
		return 100;
	}

	public static boolean consumeWear(ItemStack bow, LivingEntity entity, int successfulArrows) {
		// Creative players always succeed and drain nothing.
		if (entity instanceof Player player && player.isCreative()) return true;
		int cost = successfulArrows * perUse(bow);
		// When the cost can't be covered, it returns false and leaves the energy untouched.
		if (stored(bow) < cost) return false;
		set(bow, stored(bow) - Math.min(cost, 10000));
		return true;
	}

	public static ICapabilityProvider provider(ItemStack bow) {
		return new BowEnergyProvider(bow);
	}
}
