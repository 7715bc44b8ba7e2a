// Stand-in host: who receives channel messages; the game sets these hooks.
package standin;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class Net {
	/** Server players tracking an entity (PacketDistributor.TRACKING_ENTITY). */
	public static volatile Function<Entity, Collection<? extends ServerPlayer>> trackers = e -> List.of();
	/** The server player the one client is paired with, or null before a join. */
	public static volatile Supplier<ServerPlayer> clientPlayer = () -> null;
	/** Messages delivered so far (decoded and handled). */
	public static volatile int delivered;
}
