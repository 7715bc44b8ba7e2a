// Stand-in for Forge's RegistryObject: a queued registry entry, bound when the host fills the registry.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Unlike Forge's, an unbound get throws IllegalStateException, not NullPointerException, and
 * Supplier is not implemented.
 */
public final class RegistryObject<T> {
	private final ResourceKey<T> key;
	final Supplier<? extends T> factory;
	private volatile Holder.Reference<T> holder;

	RegistryObject(ResourceKey<T> key, Supplier<? extends T> factory) {
		this.key = key;
		this.factory = factory;
	}

	public T get() {
		if (holder == null) throw new IllegalStateException("Registry object not present: " + key.identifier());
		return holder.value();
	}

	public Optional<Holder<T>> getHolder() {
		return Optional.ofNullable(holder);
	}

	public Identifier getId() {
		return key.identifier();
	}

	public ResourceKey<T> getKey() {
		return key;
	}

	void bind(Holder.Reference<T> holder) {
		this.holder = holder;
	}
}
