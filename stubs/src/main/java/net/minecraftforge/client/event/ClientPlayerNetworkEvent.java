// Stand-in for Forge's ClientPlayerNetworkEvent: the client player disconnects.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class ClientPlayerNetworkEvent {
	private ClientPlayerNetworkEvent() {
	}

	public static final class LoggingOut extends ClientPlayerNetworkEvent {
		public static final EventBus<LoggingOut> BUS = new EventBus<>();
	}
}
