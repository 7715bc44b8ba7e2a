// Stand-in for Forge's cancellable event bus: a listener returning true cancels the event.
package net.minecraftforge.eventbus.api.bus;

import java.util.function.Predicate;

public class CancellableEventBus<E> {
	private final EventBus<E> inner = new EventBus<>();

	public void addListener(Predicate<E> listener) {
		addListener((byte) 0, listener);
	}

	public void addListener(byte priority, Predicate<E> listener) {
		inner.insert(priority, listener);
	}

	/** Returns true when a listener cancelled the event; later listeners are skipped. */
	public boolean post(E event) {
		return inner.fire(event);
	}
}
