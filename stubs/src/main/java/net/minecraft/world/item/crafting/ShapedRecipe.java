// Stand-in for Minecraft's ShapedRecipe: a pattern of keyed ingredients in the crafting grid.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
	/** {"group"?, "category"? (default misc), "pattern": [rows], "key": {"c": ingredient}, "result": stack, "show_notification"?} */
	public static final MapCodec<ShapedRecipe> MAP_CODEC = MapCodec.of(ShapedRecipe::fromJson, ShapedRecipe::toJson);
	public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = ByteBufCodecs.json(MAP_CODEC.codec());
	public static final RecipeSerializer<ShapedRecipe> SERIALIZER = register(new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC));

	private final String group;
	private final CraftingBookCategory category;
	private final List<String> pattern;
	private final Map<Character, Ingredient> key;
	private final ItemStackTemplate result;
	private final boolean showNotification;
	private final int width;
	private final int height;

	public ShapedRecipe(String group, CraftingBookCategory category, List<String> pattern, Map<Character, Ingredient> key,
			ItemStackTemplate result, boolean showNotification) {
		// Unlike Minecraft, this accepts patterns larger than 3 by 3, allows key symbols that the
		// pattern never uses, and keeps blank border rows and columns instead of trimming them;
		// matches then needs empty slots under those blank borders.
		if (pattern.isEmpty() || pattern.stream().anyMatch(row -> row.length() != pattern.get(0).length()))
			throw new IllegalArgumentException("Pattern rows must be non-empty and of equal width");
		for (String row : pattern)
			for (char c : row.toCharArray())
				if (c != ' ' && !key.containsKey(c)) throw new IllegalArgumentException("Pattern symbol '" + c + "' not in key");
		this.group = group;
		this.category = category;
		this.pattern = List.copyOf(pattern);
		this.key = Map.copyOf(key);
		this.result = result;
		this.showNotification = showNotification;
		this.width = pattern.get(0).length();
		this.height = pattern.size();
	}

	private static RecipeSerializer<ShapedRecipe> register(RecipeSerializer<ShapedRecipe> serializer) {
		Identifier id = Identifier.withDefaultNamespace("crafting_shaped");
		RegistryAccess.INSTANCE.registryOrThrow(Registries.RECIPE_SERIALIZER)
				.register(ResourceKey.create(Registries.RECIPE_SERIALIZER, id), serializer);
		return serializer;
	}

	private static ShapedRecipe fromJson(JsonObject obj) {
		List<String> pattern = new ArrayList<>();
		for (var row : obj.getAsJsonArray("pattern")) pattern.add(row.getAsString());
		Map<Character, Ingredient> key = new LinkedHashMap<>();
		for (var e : obj.getAsJsonObject("key").entrySet()) {
			if (e.getKey().length() != 1 || e.getKey().equals(" ")) throw new IllegalArgumentException("Bad key symbol '" + e.getKey() + "'");
			key.put(e.getKey().charAt(0), Ingredient.CODEC.decode(e.getValue()));
		}
		return new ShapedRecipe(obj.has("group") ? obj.get("group").getAsString() : "",
				obj.has("category") ? CraftingBookCategory.byName(obj.get("category").getAsString()) : CraftingBookCategory.MISC,
				pattern, key, ItemStackTemplate.CODEC.decode(obj.get("result")),
				!obj.has("show_notification") || obj.get("show_notification").getAsBoolean());
	}

	private static void toJson(ShapedRecipe r, JsonObject obj) {
		if (!r.group.isEmpty()) obj.addProperty("group", r.group);
		obj.addProperty("category", r.category.getSerializedName());
		JsonArray pattern = new JsonArray();
		r.pattern.forEach(pattern::add);
		obj.add("pattern", pattern);
		JsonObject key = new JsonObject();
		r.key.forEach((c, i) -> key.add(String.valueOf(c), Ingredient.CODEC.encode(i)));
		obj.add("key", key);
		obj.add("result", ItemStackTemplate.CODEC.encode(r.result));
		if (!r.showNotification) obj.addProperty("show_notification", false);
	}

	/** The pattern matches at any offset in the grid, as drawn or mirrored; every other slot must be empty. */
	@Override
	public boolean matches(CraftingInput input, Level level) {
		for (int dx = 0; dx + width <= input.width(); dx++)
			for (int dy = 0; dy + height <= input.height(); dy++)
				if (matchesAt(input, dx, dy, false) || matchesAt(input, dx, dy, true)) return true;
		return false;
	}

	private boolean matchesAt(CraftingInput input, int dx, int dy, boolean mirrored) {
		for (int x = 0; x < input.width(); x++) {
			for (int y = 0; y < input.height(); y++) {
				ItemStack stack = input.getItem(x, y);
				int px = x - dx;
				int py = y - dy;
				Ingredient ingredient = null;
				if (px >= 0 && py >= 0 && px < width && py < height)
					ingredient = key.get(pattern.get(py).charAt(mirrored ? width - 1 - px : px));
				if (ingredient == null ? !stack.isEmpty() : !ingredient.test(stack)) return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack assemble(CraftingInput input) { return result.create(); }
	public int getWidth() { return width; }
	public int getHeight() { return height; }

	@Override
	public boolean showNotification() { return showNotification; }

	@Override
	public String group() { return group; }

	@Override
	public RecipeSerializer<ShapedRecipe> getSerializer() { return SERIALIZER; }

	@Override
	public PlacementInfo placementInfo() {
		List<Ingredient> ingredients = new ArrayList<>();
		for (String row : pattern)
			for (char c : row.toCharArray())
				if (c != ' ') ingredients.add(key.get(c));
		return PlacementInfo.create(ingredients);
	}

	@Override
	public CraftingBookCategory category() { return category; }

	/**
	 * Shows nothing here, where Minecraft's shaped recipe returns one shaped crafting display of
	 * its grid, ingredients and result.
	 */
	@Override
	public List<RecipeDisplay> display() { return List.of(); }
}
