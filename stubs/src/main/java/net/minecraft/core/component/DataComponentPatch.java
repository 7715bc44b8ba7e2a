// Stand-in for Minecraft's DataComponentPatch: components set (present) or removed (empty) over an item's defaults.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public record DataComponentPatch(Map<DataComponentType<?>, Optional<?>> entries) {
	public DataComponentPatch {
		entries = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(entries));
	}
}
