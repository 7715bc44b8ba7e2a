// Stand-in for Minecraft's Holder: a value, with its registry key and tags when registered.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T value();

	default boolean is(ResourceKey<T> key) {
		return unwrapKey().filter(key::equals).isPresent();
	}

	default boolean is(TagKey<T> tag) {
		return false;
	}

	default Optional<ResourceKey<T>> unwrapKey() {
		return Optional.empty();
	}

	/** The id as "ns:path", or "[unregistered]". */
	default String getRegisteredName() {
		return unwrapKey().map(k -> k.identifier().toString()).orElse("[unregistered]");
	}

	static <T> Holder<T> direct(T value) {
		return () -> value;
	}

	/** A registered holder; the registry keeps its value and tags. */
	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		T value;
		final Set<TagKey<T>> tags = new HashSet<>();

		public Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public ResourceKey<T> key() {
			return key;
		}

		public T value() {
			if (value == null) throw new IllegalStateException("Unbound holder " + key);
			return value;
		}

		public boolean is(TagKey<T> tag) {
			return tags.contains(tag);
		}

		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.of(key);
		}

		@Override
		public String toString() {
			return "Reference{" + key.identifier() + "}";
		}
	}
}
