// Stand-in for Forge's PacketDistributor: where a message goes (a player, an entity's trackers, the server).
package net.minecraftforge.network;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.Net;

public final class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
	public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> Net.trackers.apply(e));
	public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(null);

	/** Null for the server target. */
	private final Function<T, Collection<? extends ServerPlayer>> receivers;

	private PacketDistributor(Function<T, Collection<? extends ServerPlayer>> receivers) {
		this.receivers = receivers;
	}

	public PacketTarget with(T value) {
		return new PacketTarget(receivers == null ? null : receivers.apply(value));
	}

	public PacketTarget noArg() {
		return with(null);
	}

	/** The receiving server players resolved at send time; null means the server. */
	public record PacketTarget(Collection<? extends ServerPlayer> players) {
		public boolean toServer() {
			return players == null;
		}
	}
}
