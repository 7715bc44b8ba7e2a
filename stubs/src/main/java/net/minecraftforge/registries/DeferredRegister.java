// Stand-in for Forge's DeferredRegister: entries queued by a mod, filled into the registry by the host.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public final class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> registryKey;
	private final String modid;
	private final List<RegistryObject<T>> entries = new ArrayList<>();
	private boolean filled;

	private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
		this.registryKey = registryKey;
		this.modid = modid;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String modid) {
		return new DeferredRegister<>(registryKey, modid);
	}

	@SuppressWarnings("unchecked")
	public synchronized <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
		if (filled) throw new IllegalStateException("Registry " + registryKey.identifier() + " already filled; cannot add " + name);
		var object = new RegistryObject<T>(ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(modid, name)), factory);
		entries.add(object);
		return (RegistryObject<I>) object;
	}

	/** Attaches this register to the mod bus; the host fills it from there. */
	public void register(BusGroup group) {
		if (!group.attached.contains(this)) group.attached.add(this);
	}

	public Collection<RegistryObject<T>> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	public ResourceKey<? extends Registry<T>> getRegistryKey() {
		return registryKey;
	}

	/** Host hook: runs the queued factories in order, registers the values and binds the objects. */
	public synchronized void fill() {
		if (filled) return;
		filled = true;
		Registry<T> registry = RegistryAccess.INSTANCE.registryOrThrow(registryKey);
		for (RegistryObject<T> object : entries) object.bind(registry.register(object.getKey(), object.factory.get()));
	}
}
