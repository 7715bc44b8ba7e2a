/*
 * Bow upgrades, tooltips, flux energy and the JEI pages, driven as the game does; then their rules.
 */
package dev.valvalia.l2archery.forge26;

import static dev.valvalia.l2archery.forge26.BowUpgrade.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.*;

import mezz.jei.api.constants.RecipeTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.Test;
import standin.*;

class BowUpgradesTest {
	/**
	 * Every test here drives the same shared game, so items, experience and position left on its
	 * player carry into later tests.
	 */
	static final Game G = Play.GAME;

	/**
	 * Adds each upgrade through BowData.addUpgrade in the order given, and that order is what
	 * BowData.upgrades reports, as with FLUX then PUNCH below.
	 */
	static ItemStack bow(BowKind kind, BowUpgrade... ups) {
		var bow = new ItemStack(ArcheryBows.BOWS.get(kind).get());
		for (var up : ups) BowData.addUpgrade(bow, up);
		return bow;
	}

	/**
	 * Throws if the id is not a registered enchantment; with() builds on the stack's current
	 * enchantments, so nested calls keep earlier ones, as on the frost bow.
	 */
	static ItemStack enchant(ItemStack stack, String id, int level) {
		var e = RegistryAccess.INSTANCE.registryOrThrow(Registries.ENCHANTMENT).get(Identifier.parse(id)).orElseThrow();
		stack.set(DataComponents.ENCHANTMENTS, stack.getEnchantments().with(e, level));
		return stack;
	}

	/**
	 * Plain strings for the shared player with the normal flag, so tests compare exact text line
	 * by line.
	 */
	static List<String> tooltip(ItemStack stack) {
		return stack.getTooltipLines(Item.TooltipContext.of(G.level), G.player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
	}

	/**
	 * Returns the anvil output without taking it, so an empty stack means the anvil refused the
	 * pair.
	 */
	static ItemStack anvil(ItemStack left, BowUpgrade up) {
		var anvil = new Anvil();
		anvil.set(left, UpgradeItem.stack(up));
		return anvil.output;
	}

	@Test
	void anvilAddsAnUpgradeAndTheGrindstoneStripsIt() {
		var anvil = new Anvil();
		var upgrades = UpgradeItem.stack(PUNCH).copyWithCount(3);
		// The bow already holds FLUX, so PUNCH goes in as its second upgrade.
		anvil.set(bow(BowKind.EAGLE, FLUX), upgrades);
		// Costs 16 levels and only one of the three upgrade items.
		assertEquals(List.of(16L, 1), List.of(anvil.cost, anvil.materialCost));
		// Exactly 16 levels makes the take succeed and leaves the player at 0.
		G.player.experienceLevel = 16;
		var out = anvil.take(G.player);
		assertEquals(List.of(FLUX, PUNCH), BowData.upgrades(out));
		assertEquals(List.of(0, 2), List.of(G.player.experienceLevel, upgrades.getCount()));
		// With energy stored first, the grindstone's result keeps an energy entry reset to 0 while
		// the upgrades go.
		BowEnergy.set(out, 5000);
		var stone = new Grindstone();
		stone.set(out);
		assertEquals("{\"energy\":0}", BowData.tag(stone.take(G.player)).toString());
		// Stripping upgrades yields no experience.
		assertEquals(List.of(0, 0), List.of(stone.xp, G.player.totalExperience));
	}

	@Test
	void theAnvilRefusesWhatBowDataForbids() {
		// Each pair must leave the output empty; the last pairs GLOW with a bow already enchanted
		// with glow aim.
		for (var refused : List.of(anvil(bow(BowKind.IRON, PUNCH), GLOW),
				anvil(bow(BowKind.EAGLE, MAGNIFY_2), MAGNIFY_4),
				anvil(bow(BowKind.SNIPER), GLOW), anvil(bow(BowKind.ENDER), ENDER),
				anvil(bow(BowKind.STORM), EXPLOSION), anvil(bow(BowKind.LENS), MAGNIFY_2),
				anvil(bow(BowKind.SNIPER), DAMAGE),
				anvil(enchant(bow(BowKind.IRON), "l2archery:glow_aim", 1), GLOW)))
			assertTrue(refused.isEmpty());
		// Binding adds a slot; potion upgrades repeat.
		assertFalse(anvil(enchant(bow(BowKind.IRON, POISON), "minecraft:binding_curse", 1), POISON).isEmpty());
	}

	@Test
	void upgradeItemsShowTheirUpgrade() {
		var fire = UpgradeItem.stack(SOUL_FIRE);
		assertEquals(List.of("Soul Fire Upgrade", "Soul Flame (0:05)"), tooltip(fire));
		assertTrue(fire.getItem().isFoil(fire));
		assertEquals(List.of("Glow Aim Upgrade", "Makes the aimed target glow"), tooltip(UpgradeItem.stack(GLOW)));
		var tag = BowData.tag(fire);
		// An unknown upgrade id makes the stack read like a bare upgrade item: one generic line
		// and no glint.
		tag.putString("upgrade", "l2archery:nothing");
		fire.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		for (var plain : List.of(fire, new ItemStack(ArcheryBows.UPGRADE.get()))) {
			assertEquals(List.of("Bow Upgrade"), tooltip(plain));
			assertFalse(plain.getItem().isFoil(plain));
		}
	}

	@Test
	void bowTooltipsListStatsEffectsFeaturesAndEnergy() {
		// Two enchantments on top of two upgrades; the tooltip runs stats, effect, feature,
		// upgrades, free slots, then energy.
		var frost = enchant(enchant(bow(BowKind.FROST, FROZEN, FLUX), "l2archery:magnify", 2), "l2archery:glow_aim", 1);
		assertEquals(List.of("Frost Bow", "Damage: 0", "Punch: 0", "Pull time: 1s", "Arrow speed: 60 blocks/s", "Zoom: 1.18x",
				"Frozen (0:05)", "Aimed targets within 128 blocks glow", "Frozen Upgrade", "Flux Upgrade", "Free upgrade slots: 0",
				"Energy: 0 / 400000 (8000 per shot)"), tooltip(frost));
		var turtle = bow(BowKind.TURTLE, POISON, WITHER, WEAK, HARM, CURSE, GLOWING);
		// Six potion upgrades show as a single count line at index 6, followed by the pulling
		// section.
		assertEquals(List.of("Applies 6 effects", "While pulling:"), tooltip(turtle).subList(6, 8));
	}

	@Test
	void effectLinesKeepTheLongestAndDropTheOutlasted() {
		var lines = new ArrayList<String>();
		ArcheryTooltips.effects(List.of(spec("frozen", 100, 0), spec("frozen", 300, 0), spec("frozen", 400, 1), spec("flame", 100, 1),
				spec("flame", 400, 0), spec("curse", 100, 0), spec("curse", -1, 0)), Item.TooltipContext.of(G.level), c -> lines.add(c.getString()));
		assertEquals(List.of("Frozen II (0:20)", "Soul Flame II (0:05)", "Soul Flame (0:20)", "Curse (infinite)"), lines);
	}

	/**
	 * Ticks of -1 mean an infinite duration, as the curse case shows.
	 */
	static ArcheryStats.EffectSpec spec(String id, int ticks, int amp) {
		return new ArcheryStats.EffectSpec(Identifier.parse("l2complements:" + id), ticks, amp);
	}

	@Test
	void arrowTooltipsFollowTheKind() {
		var blast = tooltip(new ItemStack(L2ArcheryArrows.ARROWS.get(ArrowKind.EXPLOSION).get()));
		assertEquals(List.of("The blast does not break blocks", "Not kept by the Infinity enchantment"), blast.subList(2, 4));
		assertEquals(List.of("Starter Arrow", "A plain arrow for practice", blast.get(4)),
				tooltip(new ItemStack(L2ArcheryArrows.ARROWS.get(ArrowKind.STARTER).get())));
	}

	@Test
	void fluxBowsTakeEnergyAndPayShotsWithIt() {
		var bow = bow(BowKind.MASTER, FLUX);
		var energy = bow.getCapability(ForgeCapabilities.ENERGY).resolve().orElseThrow();
		// Receive takes only 10000 of 25000 and extract takes all 3000, leaving 7000 of 200000.
		assertEquals(List.of(10000, 3000, 200000), List.of(energy.receiveEnergy(25000, false), energy.extractEnergy(3000, false), energy.getMaxEnergyStored()));
		var gui = new GuiGraphicsExtractor(40, 20);
		var font = Minecraft.getInstance().font;
		gui.itemDecorations(font, bow, 0, 0);
		gui.itemDecorations(font, bow(BowKind.MASTER), 20, 0);
		// Only the flux bow draws: a bar and two fills within x 2 to 15; the plain bow at x 20
		// adds nothing.
		assertEquals(List.of("bar 2-15", "fill 2-3", "fill 3-15"), gui.draws.stream().map(d -> d.kind() + " " + d.x0() + "-" + d.x1()).toList());
		shoot(bow);
		// The shot takes 2000 of the 7000 and no durability.
		assertEquals(List.of(5000, 0), List.of(energy.getEnergyStored(), bow.getDamageValue()));
		energy.extractEnergy(5000, false);
		shoot(bow);
		// With no energy left the shot costs one point of durability instead.
		assertEquals(1, bow.getDamageValue());
	}

	/**
	 * Fires from x 5000 after 20 ticks of use, then empties slot 0, restores position and discards
	 * special arrows; slot 1 keeps any arrows left.
	 */
	static void shoot(ItemStack bow) {
		var p = G.player;
		var at = p.position();
		p.setPos(5000, 0, 0);
		G.give(p, 0, bow);
		G.give(p, 1, new ItemStack(Items.ARROW));
		G.use(p, InteractionHand.MAIN_HAND);
		G.tick(20);
		G.release(p);
		G.give(p, 0, ItemStack.EMPTY);
		p.setPos(at);
		for (var e : G.level.getEntities()) if (e instanceof SpecialArrow) e.discard();
	}

	@Test
	void jeiListsSubtypesAnvilUpgradesAndBurntRecipes() {
		// Each of the 30 upgrades has its own JEI subtype key.
		assertEquals(30, Arrays.stream(BowUpgrade.values()).map(u -> G.jei.subtypeKey(UpgradeItem.stack(u))).distinct().count());
		var recipes = G.jei.recipes(RecipeTypes.ANVIL);
		// All pairs but the starter bow's, zooms on the magnify bow, damage on 12 others, 8 kind properties.
		assertEquals(570 - 30 - 3 - 24 - 8, recipes.size());
		var anvil = new Anvil();
		for (var r : recipes) {
			anvil.set(r.getLeftInputs().getFirst(), r.getRightInputs().getFirst());
			// Each listed anvil recipe must match what a real anvil makes from its first inputs.
			assertTrue(ItemStack.matches(r.getOutputs().getFirst(), anvil.output));
		}
		var pack = Path.of("src/test/resources/burnt");
		Datapacks.EXTRA_PACKS.add(pack);
		G.reload();
		// The finally block removes the pack and reloads, so the recipe set returns even if the
		// assertion fails.
		try {
			var layout = G.jei.layout(BurningJeiPlugin.TYPE, G.jei.recipes(BurningJeiPlugin.TYPE).getFirst());
			assertEquals(List.of("One result per 16 items burnt", "Burn the item in fire or lava", "Not in a furnace"), layout.graphics().texts());
		} finally {
			Datapacks.EXTRA_PACKS.remove(pack);
			G.reload();
		}
	}
}
