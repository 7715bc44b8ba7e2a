// Stand-in for Forge's PlayerEvent: tracking, logout and dimension-change events of a player.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Its events are standalone records here rather than PlayerEvent subclasses as in Forge, and the
 * dimension change lacks Forge's from and to dimensions.
 */
public final class PlayerEvent {
	public record StartTracking(Player getEntity, Entity getTarget) {
		public static final EventBus<StartTracking> BUS = new EventBus<>();
	}

	public record StopTracking(Player getEntity, Entity getTarget) {
		public static final EventBus<StopTracking> BUS = new EventBus<>();
	}

	public record PlayerLoggedOutEvent(Player getEntity) {
		public static final EventBus<PlayerLoggedOutEvent> BUS = new EventBus<>();
	}

	public record PlayerChangedDimensionEvent(Player getEntity) {
		public static final EventBus<PlayerChangedDimensionEvent> BUS = new EventBus<>();
	}
}
