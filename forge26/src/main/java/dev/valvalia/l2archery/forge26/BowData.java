/*
 * Reads a bow's upgrade list from the item's custom data component and derives its effective stats
 * by combining the BowKind base values with those upgrades and with a few enchantment levels.
 * Every query calls upgrades() again, which re-parses a copy of the custom data, so nothing is
 * cached between calls. addUpgrade rewrites the whole list and resets the stored energy. allow()
 * decides whether a given upgrade may still be added.
 */
package dev.valvalia.l2archery.forge26;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantments;

public final class BowData {
	/**
	 * Returns an immutable list in stored order, keeping duplicates; a missing "upgrades" key
	 * yields an empty list.
	 */
	public static List<BowUpgrade> upgrades(ItemStack bow) {
		ListTag list = bow.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
				.copyTag().getList("upgrades").orElseGet(ListTag::new);
		List<BowUpgrade> upgrades = new ArrayList<>();
		for (Tag value : list) {
			try {
				// A non-string entry becomes "", which fromId rejects; any unknown id is silently
				// dropped instead of failing the whole read.
				upgrades.add(BowUpgrade.fromId(value.asString().orElse("")));
			} catch (IllegalArgumentException ignored) {
			}
		}
		return List.copyOf(upgrades);
	}

	public static CompoundTag tag(ItemStack bow) {
		return bow.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
	}

	/**
	 * The list is rebuilt from the parsed upgrades, so unreadable entries vanish on write, and
	 * every id is stored with the "l2archery:" prefix. No allow() check happens here.
	 */
	public static void addUpgrade(ItemStack bow, BowUpgrade upgrade) {
		CompoundTag tag = tag(bow);
		ListTag list = new ListTag();
		for (BowUpgrade existing : upgrades(bow))
			list.add(StringTag.valueOf("l2archery:" + existing.id));
		list.add(StringTag.valueOf("l2archery:" + upgrade.id));
		tag.put("upgrades", list);
		// Adding any upgrade zeroes "energy", so the charge already on the bow is lost.
		tag.putInt("energy", 0);
		bow.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	/**
	 * Matches the enchantment whose key identifier equals L2ArcheryArrows.id(id) and clamps its
	 * level, so magnify 5 counts as 3. Returns 0 when the enchantment is absent.
	 */
	public static int enchant(ItemStack bow, String id) {
		for (var entry : bow.getEnchantments().entrySet())
			if (entry.getKey().unwrapKey().orElseThrow().identifier().equals(L2ArcheryArrows.id(id)))
				return switch (id) {
					case "magnify", "explode" -> Math.min(3, entry.getIntValue());
					case "glow_aim", "explosion_break" -> Math.min(1, entry.getIntValue());
					default -> entry.getIntValue();
				};
		return 0;
	}

	public static boolean has(ItemStack bow, BowUpgrade upgrade) {
		return upgrades(bow).contains(upgrade);
	}

	public static float damage(BowKind kind, ItemStack bow) {
		float damage = kind.damage();
		// Multipliers compound: a base of 3 with DAMAGE and SUPER_DAMAGE gives 3·2·3 = 18.
		for (BowUpgrade upgrade : upgrades(bow)) damage *= upgrade.damage;
		return damage;
	}

	public static int punch(BowKind kind, ItemStack bow) {
		int punch = kind.punch();
		for (BowUpgrade upgrade : upgrades(bow)) punch += upgrade.punch;
		return punch;
	}

	public static float speed(BowKind kind, ItemStack bow) {
		float speed = kind.speed();
		for (BowUpgrade upgrade : upgrades(bow)) speed *= upgrade.speed;
		return speed;
	}

	public static float fov(BowKind kind, ItemStack bow) {
		// work in zoom factor space, capped at 10x, then convert back to fov reduction
		float zoom = 1f / (1f - kind.fov());
		for (BowUpgrade upgrade : upgrades(bow)) zoom = Math.min(10f, zoom * upgrade.zoom);
		int magnify = enchant(bow, "magnify");
		// Each magnify level doubles the zoom; level 2 turns 4.71 into 18.8, which is capped at 10
		// and returns fov 0.9.
		if (magnify > 0) zoom = Math.min(10f, zoom * (1 << magnify));
		return 1f - 1f / zoom;
	}

	public static int fovTime(BowKind kind, ItemStack bow) {
		int base = kind.fovTime();
		for (BowUpgrade upgrade : upgrades(bow)) base += upgrade.fovTime;
		int magnify = enchant(bow, "magnify");
		// Magnify level n adds 20n−10 ticks: 10 at level 1 and 50 at level 3.
		return base + (magnify > 0 ? 20 * magnify - 10 : 0);
	}

	public static boolean noGravity(BowKind kind, ItemStack bow) {
		return kind.noGravity() || has(bow, BowUpgrade.ANTI_GRAVITY);
	}

	public static boolean ender(BowKind kind, ItemStack bow) {
		return kind.enderAim() || has(bow, BowUpgrade.ENDER);
	}

	public static boolean glow(BowKind kind, ItemStack bow) {
		return kind.glowAim() || has(bow, BowUpgrade.GLOW) || enchant(bow, "glow_aim") > 0;
	}

	public static float radius(BowKind kind, ItemStack bow) {
		if (kind.explosionRadius() > 0) return kind.explosionRadius();
		if (has(bow, BowUpgrade.EXPLOSION)) return 3f;
		// The bow kind's own radius wins, then the upgrade's fixed 3, then the explode enchantment
		// level, which is 0 to 3.
		return enchant(bow, "explode");
	}

	public static boolean hurtExplosion(BowKind kind, ItemStack bow) {
		// Without a kind radius, only the upgrade makes the explosion damaging; an
		// enchantment-only explosion never does.
		return kind.explosionRadius() > 0 ? kind.damagingExplosion() : has(bow, BowUpgrade.EXPLOSION);
	}

	public static int slots(BowKind kind, ItemStack bow) {
		int curses = 0;
		for (var entry : bow.getEnchantments().entrySet())
			if (entry.getKey().is(Enchantments.BINDING_CURSE))
				curses = entry.getIntValue();
		return kind.rank + curses - upgrades(bow).size();
	}

	public static boolean allow(BowKind kind, ItemStack bow, BowUpgrade upgrade) {
		List<BowUpgrade> upgrades = upgrades(bow);
		if (slots(kind, bow) <= 0) return false;
		if (upgrade == BowUpgrade.GLOW && enchant(bow, "glow_aim") > 0 ||
				upgrade == BowUpgrade.EXPLOSION && enchant(bow, "explode") > 0 ||
				upgrade == BowUpgrade.EXPLOSION_BREAKER && enchant(bow, "explosion_break") > 0)
			return false;
		if (upgrade.damage > 1 && kind.damage() == 0) return false;
		// A base fov of 0.9 already gives zoom 10, so any zoom upgrade would add nothing.
		if (upgrade.zoom > 1 && 1f / (1f - kind.fov()) >= 9.9f) return false;
		if (!upgrade.repeatable()) {
			// Non-repeatable upgrades are limited to one per group, so MAGNIFY_2 blocks MAGNIFY_4
			// and DAMAGE blocks SUPER_DAMAGE.
			if (upgrades.stream().anyMatch(other -> other.group.equals(upgrade.group))) return false;
			if ((upgrade == BowUpgrade.GLOW && kind.glowAim()) ||
					(upgrade == BowUpgrade.ENDER && kind.enderAim()) ||
					(upgrade == BowUpgrade.EXPLOSION && kind.explosionRadius() > 0))
				return false;
		}
		return true;
	}
}
