// Stand-in host: the start; loads the mod, data and JEI, joins a player, ticks once, prints a report.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class Main {
	public static void main(String[] args) {
		Game game = start();
		game.tick();
		System.out.print(report(ModLoader.load(), game.jei));
		System.out.flush();
		System.exit(0);
	}

	/** The host's part, as the game does it: the mod, the game, data and lang, a joined player, then JEI over the synced recipes. */
	public static Game start() {
		ModLoader loader = ModLoader.load();
		Game game = Game.start();
		Datapacks.load(game.server);
		Language.getInstance().load(new ClasspathResources("assets"));
		game.join();
		game.jei = JeiRuntime.start(loader);
		return game;
	}

	/** Ids registered per registry (mod registers only), the creative tabs' items by name, JEI categories and other recipe types with recipe counts. */
	public static String report(ModLoader loader, JeiRuntime jei) {
		var out = new StringBuilder("Loaded mods: ").append(loader.modIds).append('\n');
		Map<String, List<String>> ids = new LinkedHashMap<>();
		for (DeferredRegister<?> register : loader.registers)
			if (register != ForgeMod.ATTRIBUTES) for (RegistryObject<?> object : register.getEntries())
				ids.computeIfAbsent(register.getRegistryKey().identifier().toString(), k -> new java.util.ArrayList<>())
						.add(object.getId().toString());
		ids.forEach((registry, list) -> out.append("Registry ").append(registry).append(" (").append(list.size())
				.append("): ").append(String.join(", ", list)).append('\n'));
		for (DeferredRegister<?> register : loader.registers) {
			if (!register.getRegistryKey().equals(Registries.CREATIVE_MODE_TAB)) continue;
			for (RegistryObject<?> object : register.getEntries()) {
				CreativeModeTab tab = (CreativeModeTab) object.get();
				List<ItemStack> items = tab.getDisplayItems();
				out.append("Creative tab ").append(object.getId()).append(" \"").append(tab.getDisplayName().getString())
						.append("\" (").append(items.size()).append("): ")
						.append(items.stream().map(s -> s.getHoverName().getString()).collect(Collectors.joining(", ")))
						.append('\n');
			}
		}
		jei.categories.forEach((type, category) -> out.append("JEI category ").append(type.getUid()).append(" \"")
				.append(category.getTitle().getString()).append("\": ")
				.append(jei.recipes.getOrDefault(type, List.of()).size()).append(" recipes\n"));
		jei.recipes.forEach((type, list) -> {
			if (!jei.categories.containsKey(type)) out.append("JEI recipes ").append(type.getUid()).append(": ").append(list.size()).append('\n');
		});
		return out.toString();
	}
}
