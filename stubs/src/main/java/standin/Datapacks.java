// Stand-in host: loads data/ from the classpath and extra pack folders: data registries, tags, recipes, reload listeners.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Of the data-driven registries only damage types and enchantments are loaded, while the game
 * loads many more, such as biomes.
 */
public final class Datapacks {
	/** Extra pack folders (each holding data/), loaded after the classpath in this order. */
	public static final List<Path> EXTRA_PACKS = new ArrayList<>();

	/** Damage types and enchantments, tags, recipes (unless "forge:condition" fails), then the AddReloadListenerEvent listeners. */
	public static void load(MinecraftServer server) {
		ClasspathResources data = new ClasspathResources("data");
		EXTRA_PACKS.forEach(data::addRoot);
		loadRegistry(data, RegistryAccess.INSTANCE.registryOrThrow(Registries.DAMAGE_TYPE), DamageType.CODEC);
		loadRegistry(data, RegistryAccess.INSTANCE.registryOrThrow(Registries.ENCHANTMENT), Enchantment.DIRECT_CODEC);
		for (Registry<?> registry : RegistryAccess.INSTANCE.registries()) loadTags(data, registry);
		List<RecipeHolder<?>> recipes = new ArrayList<>();
		data.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
			try {
				JsonObject json = read(res).getAsJsonObject();
				if (!json.has("forge:condition") || condition(json.getAsJsonObject("forge:condition")))
					recipes.add(RecipeAccess.decode(elementId(file, "recipe"), json));
			} catch (RuntimeException e) {
				System.err.println("Skipping recipe " + file + ": " + e);
			}
		});
		server.recipeAccess().replace(RecipeMap.create(recipes));
		AddReloadListenerEvent event = new AddReloadListenerEvent();
		AddReloadListenerEvent.BUS.post(event);
		event.getListeners().forEach(l -> l.reload(data));
	}

	private static boolean condition(JsonObject json) {
		Identifier type = Identifier.parse(json.get("type").getAsString());
		MapCodec<? extends ICondition> codec = RegistryAccess.INSTANCE.registryOrThrow(ForgeRegistries.Keys.CONDITION_SERIALIZERS).getValue(type);
		if (codec == null) throw new IllegalArgumentException("Unknown condition " + type);
		// Conditions are tested with an empty context, so one that looks up tags sees none, unlike
		// Forge, which passes the loaded tags.
		return codec.decode(json).test(ICondition.IContext.EMPTY, JsonOps.INSTANCE);
	}

	private static JsonElement read(Resource res) {
		try {
			return JsonParser.parseString(res.readAllAsString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** ns:folder/a/b.json to ns:a/b. */
	private static Identifier elementId(Identifier file, String folder) {
		String path = file.getPath();
		return Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring(folder.length() + 1, path.length() - 5));
	}

	/** Registers every data/<ns>/<registry path>/**.json, decoded with the codec. */
	private static <T> void loadRegistry(ClasspathResources data, Registry<T> registry, Codec<T> codec) {
		String folder = registry.key().identifier().getPath();
		Set<Identifier> ids = new HashSet<>();
		data.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, res) ->
				ids.add(registry.register(ResourceKey.create(registry.key(), elementId(file, folder)), codec.decode(read(res))).key().identifier()));
		registry.retain(ids);
	}

	/** Binds data/<ns>/tags/<registry path>/**.json: "values" of ids and #tags, merged across packs unless "replace". */
	private static <T> void loadTags(ClasspathResources data, Registry<T> registry) {
		String folder = "tags/" + registry.key().identifier().getPath();
		Map<Identifier, List<JsonElement>> raw = new LinkedHashMap<>();
		data.listResourceStacks(folder, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
			List<JsonElement> values = new ArrayList<>();
			for (Resource res : stack) {
				JsonObject json = read(res).getAsJsonObject();
				if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
				// Only "values" is read; Forge's "remove" list in a tag file is ignored.
				json.getAsJsonArray("values").forEach(values::add);
			}
			raw.put(elementId(file, folder), values);
		});
		Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
		for (Identifier tag : raw.keySet())
			bound.put(TagKey.create(registry.key(), tag), List.copyOf(resolve(registry, tag, raw, new HashSet<>())));
		registry.bindTags(bound);
	}

	/** The tag's holders; ids missing from the registry are left out. */
	private static <T> Set<Holder<T>> resolve(Registry<T> registry, Identifier tag, Map<Identifier, List<JsonElement>> raw, Set<Identifier> seen) {
		Set<Holder<T>> out = new LinkedHashSet<>();
		if (!seen.add(tag)) throw new IllegalStateException("Tag cycle at " + tag);
		for (JsonElement e : raw.getOrDefault(tag, List.of())) {
			// An object entry's "required" flag is ignored: ids absent from the registry are
			// always dropped, whereas the game rejects a tag that lacks a required entry.
			String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
			if (id.startsWith("#")) out.addAll(resolve(registry, Identifier.parse(id.substring(1)), raw, seen));
			else registry.get(Identifier.parse(id)).ifPresent(out::add);
		}
		seen.remove(tag);
		return out;
	}
}
