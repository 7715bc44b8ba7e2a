// Stand-in for Forge's event bus: listeners by priority (higher first), registration order within one.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class EventBus<E> {
	private record Entry<E>(byte priority, Predicate<E> fn) {
	}

	private final List<Entry<E>> entries = new ArrayList<>();

	/** Inserts after every listener of the same or higher priority. */
	synchronized void insert(byte priority, Predicate<E> fn) {
		int i = 0;
		while (i < entries.size() && entries.get(i).priority() >= priority) i++;
		entries.add(i, new Entry<>(priority, fn));
	}

	public void addListener(Consumer<E> listener) {
		addListener((byte) 0, listener);
	}

	public void addListener(byte priority, Consumer<E> listener) {
		insert(priority, e -> {
			listener.accept(e);
			return false;
		});
	}

	public void post(E event) {
		fire(event);
	}

	/** Runs listeners in order; stops at the first that returns true and reports it. */
	@SuppressWarnings("unchecked")
	boolean fire(E event) {
		Entry<E>[] snapshot;
		synchronized (this) {
			snapshot = entries.toArray(new Entry[0]);
		}
		for (var entry : snapshot) if (entry.fn().test(event)) return true;
		return false;
	}
}
