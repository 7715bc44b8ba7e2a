/*
 * The mod as the host loads it: what it registers, that every mixin applies, what its creative tab
 * lists, and that its common config is written with defaults and read back after an edit.
 */
package dev.valvalia.l2archery.forge26;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.ClassInfo;

import com.google.gson.JsonParser;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.loading.FMLPaths;
import standin.ModLoader;

class LoadTest {
	static {
		// Forces Play to initialise before any test here.
		Play.GAME.getClass();
	}

	@Test
	void everyEntryIsRegisteredAndEveryMixinApplies() {
		Map<String, Long> counts = new TreeMap<>();
		for (var registry : RegistryAccess.INSTANCE.registries()) {
			// Namespaces beginning with l2 count, so l2complements entries are included.
			long n = registry.keySet().stream().filter(id -> id.getNamespace().startsWith("l2")).count();
			if (n > 0) counts.put(registry.key().identifier().getPath(), n);
		}
		assertEquals("{condition_serializers=1, creative_mode_tab=1, damage_type=7, enchantment=4, entity_type=2, "
				+ "ingredient_serializers=1, item=76, mob_effect=9, potion=5, recipe_serializer=2, recipe_type=1}", counts.toString());
		MixinEnvironment.getCurrentEnvironment().audit();
		Set<String> listed = new TreeSet<>(), applied = new TreeSet<>();
		var json = JsonParser.parseReader(new InputStreamReader(LoadTest.class.getResourceAsStream("/l2archery.mixins.json"))).getAsJsonObject();
		// Full names are the config's package plus each entry in both the common and client lists.
		for (String side : List.of("mixins", "client"))
			json.getAsJsonArray(side).forEach(m -> listed.add(json.get("package").getAsString() + "." + m.getAsString()));
		// Mixin records on each mixin's class info that it was applied.
		for (String mixin : listed) ClassInfo.forName(mixin).getAppliedMixins().forEach(m -> applied.add(m.getClassName()));
		// Every listed mixin must have been applied to some target.
		assertEquals(listed, applied);
	}

	@Test
	void creativeTabListsArrowsBowsUpgradesThenMaterials() {
		List<Item> expected = new ArrayList<>();
		L2ArcheryArrows.ARROWS.values().forEach(a -> expected.add(a.get()));
		ArcheryBows.BOWS.values().forEach(b -> expected.add(b.get()));
		// The <= adds one more than the upgrade count: a bare upgrade item, then one per upgrade.
		for (int i = 0; i <= BowUpgrade.values().length; i++) expected.add(ArcheryBows.UPGRADE.get());
		ArcheryMaterials.MATERIALS.values().forEach(m -> expected.add(m.get()));
		var tab = L2ArcheryArrows.TABS.getEntries().iterator().next().get();
		var shown = tab.getDisplayItems();
		assertEquals(expected, shown.stream().map(ItemStack::getItem).toList());
		assertEquals(L2ArcheryArrows.ARROWS.get(ArrowKind.END_CRYSTAL).get(), tab.getIconItem().getItem());
		// Index of the first upgrade-bearing item, just after the bare one.
		int first = L2ArcheryArrows.ARROWS.size() + ArcheryBows.BOWS.size() + 1;
		assertEquals(null, UpgradeItem.upgrade(shown.get(first - 1)));
		assertEquals(List.of(BowUpgrade.values()),
				shown.subList(first, first + BowUpgrade.values().length).stream().map(UpgradeItem::upgrade).toList());
	}

	@Test
	void commonConfigIsWrittenAndAnEditIsReadBack() throws Exception {
		Path file = FMLPaths.CONFIGDIR.get().resolve("l2archery-effects-subset-common.toml");
		String written = Files.readString(file);
		// The written file holds the materials section, a range comment and the default wind
		// speed.
		assertTrue(written.contains("[materials]") && written.contains("# Range: 0.1 ~ 100.0") && written.contains("windSpeed = 10.0"), written);
		assertTrue(Files.readString(file.resolveSibling("l2archery-client.toml")).contains("showArrow = true"));
		var bottle = new ItemStack(ArcheryMaterials.MATERIALS.get("wind_capture_bottle").get());
		try {
			Files.writeString(file, written.replace("windSpeed = 10.0", "windSpeed = 2.5"));
			ModLoader.load().loadConfigs();
			// The shown number is 20 times windSpeed: 2.5 gives 50.0.
			assertTrue(tooltip(bottle).contains(" 50.0 "), tooltip(bottle));
			// Out of range (0.1 to 100): the default is used and written back.
			Files.writeString(file, written.replace("windSpeed = 10.0", "windSpeed = 0.0"));
			ModLoader.load().loadConfigs();
			// 0.0 is out of range, so the default 10 is used and shows 200.0.
			assertTrue(tooltip(bottle).contains(" 200.0 "), tooltip(bottle));
			assertTrue(Files.readString(file).contains("windSpeed = 10.0"));
		} finally {
			// The original file is restored and reloaded even if an assertion fails.
			Files.writeString(file, written);
			ModLoader.load().loadConfigs();
		}
	}

	private static String tooltip(ItemStack stack) {
		return stack.getTooltipLines(Item.TooltipContext.of(Play.GAME.level), null, TooltipFlag.NORMAL).get(1).getString();
	}
}
