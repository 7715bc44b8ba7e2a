/*
 * Creates one NativeBow item for every BowKind, plus an UpgradeItem, and registers them through
 * L2ArcheryArrows.ITEMS. Each item's id, durability and rarity come from its kind. The static
 * block runs when the class is first used, which is what calling init triggers.
 */
package dev.valvalia.l2archery.forge26;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.UseEffects;
import net.minecraftforge.registries.RegistryObject;

public final class ArcheryBows {
	/**
	 * The map is iterated in BowKind declaration order, and it holds registry handles rather than
	 * the items themselves.
	 */
	public static final Map<BowKind, RegistryObject<NativeBow>> BOWS = new EnumMap<>(BowKind.class);
	public static final RegistryObject<Item> UPGRADE;

	static {
		for (BowKind kind : BowKind.values()) {
			BOWS.put(kind, L2ArcheryArrows.ITEMS.register(kind.id, () -> {
				Item.Properties props = new Item.Properties()
						.setId(ResourceKey.create(Registries.ITEM, L2ArcheryArrows.id(kind.id)))
						.durability(kind.durability)
						.enchantable(1)
						.rarity(Rarity.values()[kind.rank]);
				if (kind == BowKind.WIND)
					props.component(DataComponents.USE_EFFECTS, new UseEffects(true, false, 1f));
				return new NativeBow(props, kind);
			}));
		}
		UPGRADE = L2ArcheryArrows.ITEMS.register("upgrade", () -> new UpgradeItem(
				new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
						L2ArcheryArrows.id("upgrade")))));
	}

	/** Referencing this forces the bow and upgrade supplier registration above. */
	public static void init() {
	}
}
