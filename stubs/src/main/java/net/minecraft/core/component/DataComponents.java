// Stand-in for Minecraft's DataComponents: the item data components the project uses.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
	/** Every component type by name, for saving and loading stacks. */
	public static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();

	public static final DataComponentType<CustomData> CUSTOM_DATA =
			register("custom_data", CompoundTag.CODEC.xmap(CustomData::of, CustomData::copyTag));
	public static final DataComponentType<UseEffects> USE_EFFECTS = register("use_effects", null);
	/**
	 * Enchantments, potion contents, damage resistance and consumable are registered without a
	 * codec here, though Minecraft saves each of these components with the stack.
	 */
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", null);
	public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", null);
	public static final DataComponentType<DamageResistant> DAMAGE_RESISTANT = register("damage_resistant", null);
	public static final DataComponentType<Consumable> CONSUMABLE = register("consumable", null);

	private static <V> DataComponentType<V> register(String name, Codec<V> codec) {
		DataComponentType<V> type = new DataComponentType<>(name, codec);
		BY_NAME.put(name, type);
		return type;
	}
}
