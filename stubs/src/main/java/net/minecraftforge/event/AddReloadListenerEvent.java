// Stand-in for Forge's AddReloadListenerEvent: collects reload listeners on every data (re)load.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class AddReloadListenerEvent {
	public static final EventBus<AddReloadListenerEvent> BUS = new EventBus<>();
	private final List<PreparableReloadListener> listeners = new ArrayList<>();

	public void addListener(PreparableReloadListener listener) {
		listeners.add(listener);
	}

	public List<PreparableReloadListener> getListeners() {
		return listeners;
	}
}
