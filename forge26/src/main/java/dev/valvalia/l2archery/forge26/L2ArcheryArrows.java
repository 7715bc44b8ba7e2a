/*
 * Mod entry point that declares the arrow items, a shared arrow entity type and a creative tab,
 * and wires the mod's other registries and event hooks to the mod bus. Class initialization fills
 * ITEMS and ENTITIES, and the constructor then attaches every deferred register, installs the
 * network and event helpers, and registers both configs.
 */
package dev.valvalia.l2archery.forge26;

import java.util.EnumMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod("l2archery")
public final class L2ArcheryArrows {
	public static final String ID = "l2archery";
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, ID);
	public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, ID);
	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);
	/**
	 * EnumMap iterates in ArrowKind declaration order, so the creative tab lists the arrows in
	 * that order.
	 */
	public static final EnumMap<ArrowKind, RegistryObject<SpecialArrowItem>> ARROWS = new EnumMap<>(ArrowKind.class);
	public static final RegistryObject<EntityType<SpecialArrow>> ARROW;

	static {
		for (ArrowKind kind : ArrowKind.values()) {
			// Each Properties gets the same item key that the register call uses, built through
			// id().
			ARROWS.put(kind, ITEMS.register(kind.id, () -> new SpecialArrowItem(new Item.Properties()
					.setId(ResourceKey.create(Registries.ITEM, id(kind.id))), kind)));
		}
		// One entity type serves every arrow kind. It is a 0.5 cube with tracking range 4 and an
		// update interval of 20.
		ARROW = ENTITIES.register("generic_arrow", () -> EntityType.Builder.<SpecialArrow>of(SpecialArrow::new, MobCategory.MISC)
				.sized(0.5f, 0.5f).clientTrackingRange(4).updateInterval(20)
				.build(ResourceKey.create(Registries.ENTITY_TYPE, id("generic_arrow"))));
	}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(ID, path);
	}

	public L2ArcheryArrows(FMLJavaModLoadingContext modContext) {
		LegacyConfigCondition.SERIALIZERS.register(modContext.getModBusGroup());
		BurntRecipe.SERIALIZERS.register(modContext.getModBusGroup());
		BurntRecipe.TYPES.register(modContext.getModBusGroup());
		StrongFireCharge.ENTITIES.register(modContext.getModBusGroup());
		// Dispenser registration is queued with enqueueWork so it runs on the main thread during
		// common setup, after the registries exist.
		FMLCommonSetupEvent.getBus(modContext.getModBusGroup())
				.addListener(event -> event.enqueueWork(StrongFireCharge::registerDispenser));
		AimSync.install();
		// Called here, so the overlay channel exists before any entity change could call
		// changed().
		EffectOverlaySync.install();
		ArcheryStats.install();
		ArcheryBows.init();
		ArcheryBowEffects.EFFECTS.register(modContext.getModBusGroup());
		ArcheryBowEffects.POTIONS.register(modContext.getModBusGroup());
		modContext.registerConfig(ModConfig.Type.CLIENT, ArcheryClientConfig.SPEC, "l2archery-client.toml");
		BowCrafting.RECIPES.register(modContext.getModBusGroup());
		BowCrafting.installEvents();
		modContext.registerConfig(ModConfig.Type.COMMON, ArcheryConfig.SPEC, "l2archery-effects-subset-common.toml");
		// The arrow items and entity type were already queued by the static block, so attaching
		// the registers here includes them.
		ITEMS.register(modContext.getModBusGroup());
		ENTITIES.register(modContext.getModBusGroup());
		ComplementEffects.EFFECTS.register(modContext.getModBusGroup());
		ComplementEffects.installEvents();
		ArcheryMaterials.ITEMS.register(modContext.getModBusGroup());
		ArcheryMaterials.INGREDIENTS.register(modContext.getModBusGroup());
		ArcheryMaterials.installEvents();
		// The tab entry is added before TABS is attached to the bus below.
		TABS.register("archery", () -> CreativeModeTab.builder()
				.title(Component.translatable("itemGroup.l2archery.arrows"))
				.icon(() -> ARROWS.get(ArrowKind.END_CRYSTAL).get().getDefaultInstance())
				.displayItems((parameters, output) -> {
					// Entries are listed in this order: arrows, bows, the upgrade item, one stack
					// per BowUpgrade, then materials.
					ARROWS.values().forEach(arrow -> output.accept(arrow.get()));
					ArcheryBows.BOWS.values().forEach(bow -> output.accept(bow.get()));
					output.accept(ArcheryBows.UPGRADE.get());
					for (var upgrade : BowUpgrade.values()) output.accept(UpgradeItem.stack(upgrade));
					ArcheryMaterials.MATERIALS.values().forEach(material -> output.accept(material.get()));
				}).build());
		TABS.register(modContext.getModBusGroup());
	}
}
