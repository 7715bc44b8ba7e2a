// Stand-in for Minecraft's Registry: ids to holders, with tags bound per reload.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	/** Registering an existing id rebinds that id's holder, so data reloads keep holder identity. */
	public Holder.Reference<T> register(ResourceKey<T> id, T value) {
		Holder.Reference<T> ref = byId.computeIfAbsent(id.identifier(), k -> new Holder.Reference<>(id, null));
		if (ref.value != null) byValue.remove(ref.value);
		ref.value = value;
		byValue.put(value, ref);
		return ref;
	}

	/** Drops the entries whose ids a data reload no longer has. */
	public void retain(Set<Identifier> ids) {
		byId.keySet().retainAll(ids);
		byValue.values().removeIf(ref -> !ids.contains(ref.key().identifier()));
	}

	public T getValue(Identifier id) {
		Holder.Reference<T> ref = byId.get(id);
		return ref == null ? null : ref.value;
	}

	public Optional<Holder.Reference<T>> get(Identifier id) {
		return Optional.ofNullable(byId.get(id));
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceKey<T> id) {
		return get(id.identifier());
	}

	@Override
	public HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
		return new HolderSet.Named<>(this, tag);
	}

	public Identifier getKey(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref == null ? null : ref.key().identifier();
	}

	/** The registered holder of value, or a direct holder when it is not registered. */
	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref != null ? ref : Holder.direct(value);
	}

	public Set<Identifier> keySet() {
		return java.util.Collections.unmodifiableSet(byId.keySet());
	}

	/** Replaces every tag binding (a data reload): tags left out are empty; the holders' tag sets follow. */
	public void bindTags(Map<TagKey<T>, List<Holder<T>>> bound) {
		for (var old : tags.entrySet()) for (Holder<T> h : old.getValue()) if (h instanceof Holder.Reference<T> r) r.tags.remove(old.getKey());
		tags.clear();
		bound.forEach((tag, holders) -> {
			tags.put(tag, List.copyOf(holders));
			for (Holder<T> h : holders) if (h instanceof Holder.Reference<T> r) r.tags.add(tag);
		});
	}

	List<Holder<T>> tagContents(TagKey<T> tag) {
		return tags.getOrDefault(tag, List.of());
	}

	/** Reads and writes a registered holder as its id. */
	public Codec<Holder<T>> holderByNameCodec() {
		return Identifier.CODEC.xmap(id -> get(id).orElseThrow(() -> new IllegalArgumentException("Unknown " + key.identifier() + " element " + id)),
				h -> h.unwrapKey().orElseThrow(() -> new IllegalArgumentException("Unregistered holder " + h)).identifier());
	}
}
