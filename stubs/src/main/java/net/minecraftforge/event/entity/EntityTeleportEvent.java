// Stand-in for Forge's EntityTeleportEvent: cancellable before an entity teleports.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public record EntityTeleportEvent(Entity getEntity) {
	public static final CancellableEventBus<EntityTeleportEvent> BUS = new CancellableEventBus<>();
}
