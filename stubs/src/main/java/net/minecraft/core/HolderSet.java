// Stand-in for Minecraft's HolderSet: a list of holders, either direct or a registry tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	List<Holder<T>> contents();

	default Stream<Holder<T>> stream() {
		return contents().stream();
	}

	/** Same holder, or same registry key. */
	default boolean contains(Holder<T> holder) {
		return stream().anyMatch(h -> h == holder || h.unwrapKey().isPresent() && h.unwrapKey().equals(holder.unwrapKey()));
	}

	@Override
	default Iterator<Holder<T>> iterator() {
		return contents().iterator();
	}

	@SafeVarargs
	static <T> HolderSet<T> direct(Holder<T>... holders) {
		List<Holder<T>> copy = List.of(holders);
		return () -> copy;
	}

	/** A registry tag; its contents follow the registry's current binding. */
	record Named<T>(Registry<T> registry, TagKey<T> key) implements HolderSet<T> {
		@Override
		public List<Holder<T>> contents() {
			return registry.tagContents(key);
		}
	}
}
