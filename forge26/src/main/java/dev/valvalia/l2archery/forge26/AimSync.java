/*
 * Keeps, on the server, each player's aimed target as reported by AimClient, and checks it both
 * when a packet arrives and again on every server tick. A selection is kept only while the player
 * stays in the same dimension with the same main-hand stack, the bow still has its ender property,
 * the target stays in range and near the view line, and fewer than TIMEOUT ticks have passed.
 * target() gives other code a mob's own AI target, or a player's still-valid selection. install
 * must run before send, because the channel is created there.
 */
package dev.valvalia.l2archery.forge26;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class AimSync {
	/**
	 * A null entity means "no target" and clears the sender's selection.
	 */
	public record Target(UUID entity) {
	}

	/**
	 * The weapon is compared by reference with the current main-hand stack, so swapping to an
	 * equal but different stack invalidates the selection. The tick is the server tick count when
	 * the selection was accepted.
	 */
	private record Selection(UUID target, ResourceKey<Level> dimension, ItemStack weapon, int tick) {
	}

	/**
	 * The keys are weakly held. Entries are also removed on logout, on dimension change, on server
	 * stop and by the per-tick prune.
	 */
	private static final Map<ServerPlayer, Selection> TARGETS = new WeakHashMap<>();
	private static final double RANGE_SQUARED = 128 * 128d;
	static final double MAX_ANGLE = 0.08726646259971647;
	static final double MAX_LATERAL = 3d;
	private static final int TIMEOUT = 200;
	private static SimpleChannel channel;

	public static void install() {
		channel = ChannelBuilder.named(L2ArcheryArrows.id("aim_target"))
				.networkProtocolVersion(1).simpleChannel();
		channel.messageBuilder(Target.class, 0, NetworkDirection.PLAY_TO_SERVER)
				.encoder((message, buf) -> {
					// A presence flag is written before the optional UUID, and the decoder reads
					// them back in the same order.
					buf.writeBoolean(message.entity() != null);
					if (message.entity() != null) buf.writeUUID(message.entity());
				})
				.decoder(buf -> new Target(buf.readBoolean() ? buf.readUUID() : null))
				.consumerMainThread((message, context) -> {
					ServerPlayer sender = context.getSender();
					// Packets without a sending player are ignored but still marked as handled.
					if (sender != null) accept(sender, message.entity());
					context.setPacketHandled(true);
				}).add();
		channel.build();
		PlayerEvent.PlayerLoggedOutEvent.BUS.addListener(event -> {
			if (event.getEntity() instanceof ServerPlayer player) TARGETS.remove(player);
		});
		PlayerEvent.PlayerChangedDimensionEvent.BUS.addListener(event -> {
			if (event.getEntity() instanceof ServerPlayer player) TARGETS.remove(player);
		});
		ServerStoppedEvent.BUS.addListener(event -> TARGETS.clear());
		// Every server tick drops each entry whose resolve returns null, so stale selections do
		// not pile up.
		TickEvent.ServerTickEvent.Post.BUS.addListener(event ->
				TARGETS.entrySet().removeIf(entry -> resolve(entry.getKey(), entry.getValue()) == null));
	}

	public static void send(UUID id) {
		channel.send(new Target(id), PacketDistributor.SERVER.noArg());
	}

	private static int now(ServerPlayer player) {
		return player.level().getServer().getTickCount();
	}

	/**
	 * A player who is not using any item still qualifies. If an item is in use, it must be this
	 * exact stack in the main hand.
	 */
	private static boolean eligibleWeapon(ServerPlayer player, ItemStack weapon) {
		if (!player.isAlive() || player.isRemoved() || player.isSpectator()) return false;
		if (player.isUsingItem() && (player.getUsedItemHand() != InteractionHand.MAIN_HAND
				|| player.getUseItem() != weapon))
			return false;
		return weapon.getItem() instanceof NativeBow bow && BowData.ender(bow.kind, weapon);
	}

	private static boolean eligibleTarget(ServerPlayer player, Entity entity) {
		// A null entity from the lookup fails the instanceof test. Range is measured from the eye
		// to the nearest point of the bounding box, up to 128 blocks.
		if (!(entity instanceof LivingEntity) || entity == player || !entity.isAlive()
				|| entity.isRemoved() || entity.isSpectator() || entity.level() != player.level()
				|| entity.getBoundingBox().distanceToSqr(player.getEyePosition()) > RANGE_SQUARED)
			return false;
		Vec3 delta = entity.getPosition(1f).subtract(player.getEyePosition());
		Vec3 view = player.getViewVector(1f);
		double len2 = delta.lengthSqr();
		double aim2 = view.lengthSqr();
		if (!Double.isFinite(len2) || !Double.isFinite(aim2) || aim2 <= 0) return false;
		if (len2 == 0d) return true;
		double distance = Math.sqrt(len2);
		double angle = Math.acos(Math.clamp(delta.dot(view) / Math.sqrt(len2 * aim2), -1, 1));
		double lateral = Math.sin(angle) * distance;
		// The target is accepted if either the angle or the side offset is small. For example, a
		// target 30 blocks away at 0.1 radians has a side offset of about 2.995, so it passes even
		// though its angle is above MAX_ANGLE.
		return angle <= MAX_ANGLE || lateral <= MAX_LATERAL;
	}

	private static LivingEntity resolve(ServerPlayer player, Selection selection) {
		if (!selection.dimension().equals(player.level().dimension())
				|| selection.weapon() != player.getMainHandItem()
				|| !eligibleWeapon(player, player.getMainHandItem())
				|| now(player) - selection.tick() >= TIMEOUT)
			return null;
		Entity entity = player.level().getEntity(selection.target());
		return eligibleTarget(player, entity) ? (LivingEntity) entity : null;
	}

	public static void accept(ServerPlayer player, UUID id) {
		if (id == null) {
			TARGETS.remove(player);
			return;
		}
		ItemStack weapon = player.getMainHandItem();
		Entity entity = player.level().getEntity(id);
		// A packet that fails the checks also removes any earlier selection, instead of leaving it
		// in place.
		if (!eligibleWeapon(player, weapon) || !eligibleTarget(player, entity))
			TARGETS.remove(player);
		else TARGETS.put(player, new Selection(id, player.level().dimension(), weapon, now(player)));
	}

	public static LivingEntity target(LivingEntity entity) {
		// Mobs report their own AI target. Players report a selection only while it still
		// resolves, and a stale one is removed here.
		if (entity instanceof Mob mob) return mob.getTarget();
		if (!(entity instanceof ServerPlayer player)) return null;
		Selection selection = TARGETS.get(player);
		if (selection == null) return null;
		LivingEntity resolved = resolve(player, selection);
		if (resolved == null) TARGETS.remove(player);
		return resolved;
	}
}
