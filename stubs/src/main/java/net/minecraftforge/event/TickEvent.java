// Stand-in for Forge's TickEvent: end-of-tick events of the server and the client.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class TickEvent {
	private TickEvent() {
	}

	public abstract static class ServerTickEvent extends TickEvent {
		public static final class Post extends ServerTickEvent {
			public static final EventBus<Post> BUS = new EventBus<>();
		}
	}

	public abstract static class ClientTickEvent extends TickEvent {
		public static final class Post extends ClientTickEvent {
			public static final EventBus<Post> BUS = new EventBus<>();
		}
	}
}
