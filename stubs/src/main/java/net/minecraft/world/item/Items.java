// Stand-in for Minecraft's Items: the vanilla items used here, registered under minecraft ids.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers only these seven items, in the global item registry, as the class loads; unlike the
 * game, spectral and tipped arrows are plain arrow items.
 */
public final class Items {
	public static final Item AIR = register("air", Item::new, new Item.Properties());
	public static final Item ARROW = register("arrow", ArrowItem::new, new Item.Properties());
	public static final Item SPECTRAL_ARROW = register("spectral_arrow", ArrowItem::new, new Item.Properties());
	public static final Item TIPPED_ARROW = register("tipped_arrow", ArrowItem::new, new Item.Properties());
	public static final Item BOW = register("bow", BowItem::new, new Item.Properties().durability(384).enchantable(1));
	public static final Item ENCHANTED_BOOK = register("enchanted_book", Item::new, new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
	public static final Item FIRE_CHARGE = register("fire_charge", Item::new, new Item.Properties());

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		Item item = factory.apply(properties.setId(key));
		RegistryAccess.INSTANCE.registryOrThrow(Registries.ITEM).register(key, item);
		return item;
	}
}
