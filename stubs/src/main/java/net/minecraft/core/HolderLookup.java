// Stand-in for Minecraft's HolderLookup: read access to registries and their holders.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup {
	interface RegistryLookup<T> extends HolderLookup {
		Optional<Holder.Reference<T>> get(ResourceKey<T> key);

		default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
			return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
		}

		HolderSet.Named<T> getOrThrow(TagKey<T> tag);
	}
}
