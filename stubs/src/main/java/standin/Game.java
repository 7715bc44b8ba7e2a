// Stand-in host: the plain game — one server level, one client level, a joined player, spawning, ticking, using items.
package standin;

import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import mezz.jei.common.Internal;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class Game {
	public final MinecraftServer server = new MinecraftServer();
	public final ServerLevel level = server.overworld();
	public final ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
	@Nullable
	public ServerPlayer player;
	@Nullable
	public LocalPlayer localPlayer;
	/** JEI as the client runs it, once the recipes are synced. */
	public JeiRuntime jei;

	private Game() {
	}

	/** Makes the server and client levels and points the client at its level (after ModLoader.load, which registers the vanilla entries). */
	public static Game start() {
		Game game = new Game();
		Minecraft.getInstance().level = game.clientLevel;
		Net.trackers = e -> e.level() instanceof ServerLevel s ? s.getPlayersTracking(e) : List.of();
		Net.clientPlayer = () -> game.player;
		return game;
	}

	/** Joins one player at the origin, server and client copies paired by UUID; then OnDatapackSyncEvent. */
	public ServerPlayer join() {
		UUID id = UUID.randomUUID();
		player = new ServerPlayer(level, id);
		localPlayer = new LocalPlayer(clientLevel, id);
		Minecraft mc = Minecraft.getInstance();
		mc.level = clientLevel;
		mc.player = localPlayer;
		mc.connection = new ClientPacketListener(player);
		clientLevel.addFreshEntity(localPlayer);
		level.addFreshEntity(player);
		sync();
		return player;
	}

	/** A datapack reload (/reload): the data again, then the sync to the joined player. */
	public void reload() {
		Datapacks.load(server);
		if (player != null) sync();
	}

	/** What a client gets on join and after a reload: OnDatapackSyncEvent for the player, and the recipes, which JEI reloads. */
	private void sync() {
		OnDatapackSyncEvent.BUS.post(new OnDatapackSyncEvent(List.of(player)));
		Internal.setClientSyncedRecipes(server.recipeAccess().recipeMap());
		if (jei != null) jei = JeiRuntime.start(ModLoader.load());
	}

	/** The player leaves: PlayerLoggedOutEvent and removal on the server; LoggingOut, removal and the level unload on the client. */
	public void logout() {
		if (player == null) return;
		PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.discard();
		ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		localPlayer.discard();
		LevelEvent.Unload.BUS.post(new LevelEvent.Unload(clientLevel));
		Minecraft mc = Minecraft.getInstance();
		mc.player = null;
		mc.connection = null;
		mc.level = null;
		player = null;
		localPlayer = null;
	}

	public void stop() { ServerStoppedEvent.BUS.post(new ServerStoppedEvent()); }

	// ---- spawning

	/** A new entity of the type at the position, added to the server level. */
	public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
		T entity = type.create(level);
		entity.setPos(x, y, z);
		level.addFreshEntity(entity);
		return entity;
	}

	/** Adds an already built entity to its level (server or client). */
	public <T extends Entity> T add(T entity) {
		entity.level().addFreshEntity(entity);
		return entity;
	}

	/** A client copy of a server entity: same type, UUID, position, motion, rotation and synced data. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> T spawnClient(T serverEntity) {
		T copy = (T) serverEntity.getType().create(clientLevel);
		copy.setUUID(serverEntity.getUUID());
		copy.setPos(serverEntity.position());
		copy.setDeltaMovement(serverEntity.getDeltaMovement());
		copy.setXRot(serverEntity.getXRot());
		copy.setYRot(serverEntity.getYRot());
		copy.getEntityData().assignValues(serverEntity.getEntityData().packAll());
		clientLevel.addFreshEntity(copy);
		return copy;
	}

	/** The client entity with the same UUID, if any. */
	@Nullable
	public Entity clientTwin(Entity serverEntity) { return clientLevel.getEntity(serverEntity.getUUID()); }

	/** Sets a block in both levels (blocks are not replicated otherwise). */
	public void setBlock(BlockPos pos, BlockState state) {
		level.setBlock(pos, state);
		clientLevel.setBlock(pos, state);
	}

	// ---- ticking

	/** One server tick (entities, effects, ServerTickEvent.Post); synced data and silence then reach the client copies. */
	public void tickServer() {
		server.tickServer();
		for (Entity e : level.getEntities()) {
			Entity twin = clientTwin(e);
			if (twin != null && twin != localPlayer) twin.getEntityData().assignValues(e.getEntityData().packAll());
			if (twin != null) twin.setSilent(e.isSilent());
		}
	}

	/** One client tick: the client level's entities, the GUI ticks, then ClientTickEvent.Post. */
	public void tickClient() {
		clientLevel.tickEntities();
		Minecraft.getInstance().gui.hud.tick();
		TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
	}

	public void tick() {
		tickServer();
		tickClient();
	}

	public void tick(int times) { for (int i = 0; i < times; i++) tick(); }

	// ---- what a player does

	/** Puts this exact stack in an inventory slot (0-8 are the hotbar). */
	public void give(Player p, int slot, ItemStack stack) { p.getInventory().setItem(slot, stack); }

	public void select(Player p, int hotbarSlot) { p.getInventory().setSelectedSlot(hotbarSlot); }

	/** Right-click with the item in the hand (Item.use on the player's side). */
	public InteractionResult use(Player p, InteractionHand hand) {
		ItemStack stack = p.getItemInHand(hand);
		return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(p.level(), p, hand);
	}

	/** Lets go of the item in use (releaseUsing with the remaining ticks). */
	public void release(Player p) { p.releaseUsingItem(); }

	/** Right-click on an entity: EntityInteractSpecific on the player's side. */
	public void interact(Player p, Entity target, InteractionHand hand) {
		PlayerInteractEvent.EntityInteractSpecific.BUS.post(
				new PlayerInteractEvent.EntityInteractSpecific(p.level(), p.getItemInHand(hand), target, p));
	}

	public boolean hurt(Entity target, DamageSource source, float amount) { return target.hurtServer(level, source, amount); }
}
