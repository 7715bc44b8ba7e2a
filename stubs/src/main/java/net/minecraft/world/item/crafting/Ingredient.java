// Stand-in for Minecraft's Ingredient: a set of items a recipe slot accepts (Forge subclasses add custom kinds).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraftforge.common.crafting.ingredients.AbstractIngredient;
import net.minecraftforge.common.crafting.ingredients.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
	/** "ns:item", "#ns:tag", a list of those, or an object whose "type" names a Forge ingredient serializer. */
	public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::fromJson, Ingredient::toJson);
	public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ByteBufCodecs.json(CODEC);

	private final HolderSet<Item> values;

	protected Ingredient(HolderSet<Item> values) { this.values = values; }

	@Override
	public boolean test(ItemStack stack) { return !stack.isEmpty() && values.contains(stack.getItem().builtInRegistryHolder()); }

	/** One stack per item of the set. */
	public SlotDisplay display() {
		// A tag ingredient is listed item by item here, where Minecraft's display gives a tag slot
		// display for a tag and a composite only for a direct list.
		List<SlotDisplay> parts = new ArrayList<>();
		for (Holder<Item> item : values)
			parts.add(new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(new ItemStack(item.value()))));
		return new SlotDisplay.Composite(parts);
	}

	@SuppressWarnings("unchecked")
	private static HolderSet<Item> direct(List<Holder<Item>> holders) { return HolderSet.direct(holders.toArray(new Holder[0])); }
	private static Registry<Item> items() { return RegistryAccess.INSTANCE.registryOrThrow(Registries.ITEM); }

	private static Ingredient fromJson(JsonElement json) {
		if (json.isJsonObject()) {
			JsonObject obj = json.getAsJsonObject();
			Identifier type = Identifier.parse(obj.get("type").getAsString());
			IIngredientSerializer<?> serializer = RegistryAccess.INSTANCE.registryOrThrow(ForgeRegistries.Keys.INGREDIENT_SERIALIZERS)
					.getValue(type);
			if (serializer == null) throw new IllegalArgumentException("Unknown ingredient type " + type);
			Object custom = serializer.codec().decode(obj);
			if (!(custom instanceof Ingredient ingredient)) throw new IllegalArgumentException("Not an ingredient: " + type);
			return ingredient;
		}
		if (json.isJsonArray()) {
			List<Holder<Item>> holders = new ArrayList<>();
			for (JsonElement e : json.getAsJsonArray()) holders.add(item(e.getAsString()));
			if (holders.isEmpty()) throw new IllegalArgumentException("Empty ingredient");
			return new Ingredient(direct(holders));
		}
		String id = json.getAsString();
		if (id.startsWith("#"))
			return new Ingredient(items().getOrThrow(TagKey.create(Registries.ITEM, Identifier.parse(id.substring(1)))));
		return new Ingredient(HolderSet.direct(item(id)));
	}

	private static Holder<Item> item(String id) {
		Identifier name = Identifier.parse(id);
		return items().get(name).orElseThrow(() -> new IllegalArgumentException("Unknown item " + name));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static JsonElement toJson(Ingredient ingredient) {
		if (ingredient instanceof AbstractIngredient custom) {
			IIngredientSerializer serializer = custom.serializer();
			Identifier type = RegistryAccess.INSTANCE.registryOrThrow(ForgeRegistries.Keys.INGREDIENT_SERIALIZERS).getKey(serializer);
			JsonObject obj = new JsonObject();
			obj.addProperty("type", type.toString());
			((MapCodec) serializer.codec()).encode(custom, obj);
			return obj;
		}
		if (ingredient.values instanceof HolderSet.Named<Item> named)
			return new JsonPrimitive("#" + named.key().location());
		List<Holder<Item>> contents = ingredient.values.contents();
		if (contents.size() == 1) return new JsonPrimitive(name(contents.get(0)));
		JsonArray arr = new JsonArray();
		for (Holder<Item> h : contents) arr.add(name(h));
		return arr;
	}

	private static String name(Holder<Item> holder) { return holder.unwrapKey().orElseThrow().identifier().toString(); }
}
