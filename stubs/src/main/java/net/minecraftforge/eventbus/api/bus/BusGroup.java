// Stand-in for Forge's bus group: the mod bus, one bus per event class plus attached registers.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BusGroup {
	private final Map<Class<?>, EventBus<?>> buses = new LinkedHashMap<>();
	/** Objects attached to this group in order (the host reads the deferred registers from here). */
	public final List<Object> attached = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public synchronized <E> EventBus<E> bus(Class<E> type) {
		return (EventBus<E>) buses.computeIfAbsent(type, t -> new EventBus<>());
	}
}
