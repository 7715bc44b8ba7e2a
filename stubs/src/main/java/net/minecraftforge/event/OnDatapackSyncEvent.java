// Stand-in for Forge's OnDatapackSyncEvent: fired on join and reload with the players to sync.
package net.minecraftforge.event;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record OnDatapackSyncEvent(List<ServerPlayer> getPlayers) {
	public static final EventBus<OnDatapackSyncEvent> BUS = new EventBus<>();
}
