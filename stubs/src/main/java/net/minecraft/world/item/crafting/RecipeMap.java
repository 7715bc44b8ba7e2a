// Stand-in for Minecraft's RecipeMap: loaded recipes, in load order and by type.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecipeMap {
	public static final RecipeMap EMPTY = create(List.of());

	private final List<RecipeHolder<?>> values;
	private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType;

	private RecipeMap(List<RecipeHolder<?>> values, Map<RecipeType<?>, List<RecipeHolder<?>>> byType) {
		this.values = values;
		this.byType = byType;
	}

	/**
	 * Two recipes with the same id are both kept here, whereas Minecraft's version also indexes
	 * recipes by id and throws on such a duplicate.
	 */
	public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
		List<RecipeHolder<?>> values = new ArrayList<>();
		Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new LinkedHashMap<>();
		for (RecipeHolder<?> holder : recipes) {
			values.add(holder);
			byType.computeIfAbsent(holder.value().getType(), t -> new ArrayList<>()).add(holder);
		}
		return new RecipeMap(List.copyOf(values), byType);
	}

	public Collection<RecipeHolder<?>> values() { return values; }

	@SuppressWarnings("unchecked")
	public <T extends Recipe<?>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) { return (Collection<RecipeHolder<T>>) (Collection<?>) byType.getOrDefault(type, List.of()); }
}
