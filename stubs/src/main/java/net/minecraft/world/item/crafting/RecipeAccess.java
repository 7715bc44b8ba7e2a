// Stand-in for Minecraft's recipe access: the level's loaded recipes, and recipe decoding by serializer.
package net.minecraft.world.item.crafting;

import java.util.Objects;
import java.util.Optional;

import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class RecipeAccess {
	public static final ResourceKey<Registry<Recipe<?>>> RECIPE = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe"));

	private RecipeMap recipes = RecipeMap.EMPTY;

	public Iterable<RecipeHolder<?>> getRecipes() { return recipes.values(); }
	public RecipeMap recipeMap() { return recipes; }

	/** Replaces every loaded recipe (a datapack load or reload). */
	public void replace(RecipeMap recipes) { this.recipes = recipes; }

	/** The first recipe of the type that matches the input. */
	@SuppressWarnings("unchecked")
	public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		for (RecipeHolder<T> holder : recipes.byType(type))
			if (holder.value().matches(input, level)) return Optional.of(holder);
		return Optional.empty();
	}

	/** Decodes a recipe file: "type" names the serializer, whose map codec reads the rest. */
	public static RecipeHolder<?> decode(Identifier id, JsonObject json) {
		Objects.requireNonNull(ShapedRecipe.SERIALIZER); // registers minecraft:crafting_shaped
		Identifier type = Identifier.parse(json.get("type").getAsString());
		RecipeSerializer<?> serializer = RegistryAccess.INSTANCE.registryOrThrow(Registries.RECIPE_SERIALIZER).getValue(type);
		if (serializer == null) throw new IllegalArgumentException("Unknown recipe serializer " + type + " in " + id);
		return new RecipeHolder<>(ResourceKey.create(RECIPE, id), serializer.codec().decode(json));
	}
}
