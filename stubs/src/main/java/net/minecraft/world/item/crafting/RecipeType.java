// Stand-in for Minecraft's RecipeType: a kind of recipe, compared by identity.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface RecipeType<T extends Recipe<?>> {
	RecipeType<CraftingRecipe> CRAFTING = register("crafting");

	/** A vanilla type, registered under minecraft:name. */
	static <T extends Recipe<?>> RecipeType<T> register(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		RecipeType<T> type = new RecipeType<>() {
			@Override
			public String toString() { return id.toString(); }
		};
		RegistryAccess.INSTANCE.registryOrThrow(Registries.RECIPE_TYPE).register(ResourceKey.create(Registries.RECIPE_TYPE, id), type);
		return type;
	}
}
