// Stand-in for Minecraft's ItemEnchantments: an immutable map of enchantments to levels.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import java.util.Set;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.ObjectSets;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public final class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
	/** {"ns:enchantment": level, ...} */
	public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Enchantment.CODEC, Codec.intRange(1, 255))
			.xmap(ItemEnchantments::of, e -> e.levels);

	private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

	private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) { this.levels = levels; }

	/**
	 * Silently drops levels of zero or below and keeps any positive level, where Minecraft throws
	 * for a level outside 0 to 255.
	 */
	public static ItemEnchantments of(Map<Holder<Enchantment>, Integer> levels) {
		Object2IntLinkedOpenHashMap<Holder<Enchantment>> map = new Object2IntLinkedOpenHashMap<>();
		levels.forEach((h, l) -> {
			if (l > 0) map.put(h, (int) l);
		});
		return new ItemEnchantments(map);
	}

	/** A copy with the enchantment set to level (0 removes it). */
	public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
		Object2IntLinkedOpenHashMap<Holder<Enchantment>> map = new Object2IntLinkedOpenHashMap<>(levels);
		map.keySet().removeIf(h -> same(h, enchantment));
		if (level > 0) map.put(enchantment, level);
		return new ItemEnchantments(map);
	}

	public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return ObjectSets.unmodifiable(levels.object2IntEntrySet()); }
	public int getLevel(Holder<Enchantment> enchantment) {
		for (var e : levels.object2IntEntrySet())
			if (same(e.getKey(), enchantment)) return e.getIntValue();
		return 0;
	}

	/** The level of the enchantment registered under key (0 if absent). */
	public int getLevel(ResourceKey<Enchantment> key) {
		for (var e : levels.object2IntEntrySet())
			if (e.getKey().is(key)) return e.getIntValue();
		return 0;
	}

	public boolean isEmpty() { return levels.isEmpty(); }
	/**
	 * Two distinct holders with the same registry key count as one here, while Minecraft looks a
	 * holder up directly in its map.
	 */
	private static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) { return a == b || a.unwrapKey().isPresent() && a.unwrapKey().equals(b.unwrapKey()); }

	@Override
	public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.levels.equals(levels); }

	@Override
	public int hashCode() { return levels.hashCode(); }
}
