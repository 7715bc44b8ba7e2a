// Stand-in for Minecraft's RegistryAccess: the one set of every registry, created on first request.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
	public static final RegistryAccess INSTANCE = new RegistryAccess();
	private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

	private RegistryAccess() {}

	/**
	 * An unknown key creates an empty registry here, where Minecraft throws.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public synchronized <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry((ResourceKey) k));
	}

	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		return registryOrThrow(key);
	}

	public synchronized Collection<Registry<?>> registries() {
		return List.copyOf(registries.values());
	}
}
