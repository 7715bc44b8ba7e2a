// Stand-in for Minecraft's ServerLevel: the server's level; its players track every entity in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	/** Daylight; isBrightOutside reads it. */
	public boolean bright = true;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension);
		this.server = server;
	}

	@Override
	public boolean isClientSide() { return false; }

	@Override
	public MinecraftServer getServer() { return server; }

	public RecipeAccess recipeAccess() { return server.recipeAccess(); }

	public boolean isBrightOutside() { return bright; }

	public List<ServerPlayer> players() {
		List<ServerPlayer> out = new ArrayList<>();
		for (Entity e : getEntities()) if (e instanceof ServerPlayer p) out.add(p);
		return out;
	}

	/** Every player of this level but the entity itself; none while the entity is not in this level. */
	public List<ServerPlayer> getPlayersTracking(Entity entity) {
		if (getEntity(entity.getUUID()) != entity) return new ArrayList<>();
		List<ServerPlayer> out = players();
		out.remove(entity);
		return out;
	}

	/** Tracking starts both ways: players see the newcomer, a new player sees everyone. */
	@Override
	protected void onEntityAdded(Entity entity) {
		for (ServerPlayer p : getPlayersTracking(entity)) PlayerEvent.StartTracking.BUS.post(new PlayerEvent.StartTracking(p, entity));
		if (entity instanceof ServerPlayer player)
			for (Entity e : getEntities())
				if (e != player) PlayerEvent.StartTracking.BUS.post(new PlayerEvent.StartTracking(player, e));
	}

	@Override
	protected void onEntityRemoved(Entity entity) {
		for (ServerPlayer p : players()) PlayerEvent.StopTracking.BUS.post(new PlayerEvent.StopTracking(p, entity));
		if (entity instanceof ServerPlayer player)
			for (Entity e : getEntities()) PlayerEvent.StopTracking.BUS.post(new PlayerEvent.StopTracking(player, e));
	}
}
