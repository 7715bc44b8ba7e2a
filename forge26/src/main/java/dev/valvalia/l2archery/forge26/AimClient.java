/*
 * Tracks, on the client, which entity the local player's drawn bow is locked onto, keeping a
 * short-lived glow lock and a longer ender lock. The client tick handler checks that a bow from
 * this mod is being drawn in the main hand, feeds the entity from BowCombat.target into each
 * enabled tracker, and then ages it. The ender tracker reports changes to the server through
 * AimSync.send. Both trackers are cleared on logout, on a change of level, or when there is no
 * player or connection.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "l2archery", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AimClient {
	/**
	 * A lock lasts until maxTime ticks pass without a fresh sighting. With maxTime 2, one missed
	 * tick drops the lock. With 10, the lock is dropped on the ninth tick in a row without a
	 * sighting.
	 */
	private static final Sticky GLOW = new Sticky(2, false);
	private static final Sticky ENDER = new Sticky(10, true);
	/**
	 * Remembers the last client level so that a change of level clears both trackers.
	 */
	private static Level world;

	static final class Sticky {
		final int maxTime;
		final boolean sync;
		Entity target;
		int time;
		int timeout;

		Sticky(int maxTime, boolean sync) {
			this.maxTime = maxTime;
			this.sync = sync;
		}

		void reset() {
			target = null;
			timeout = time = 0;
		}

		/**
		 * The timer restarts on every call, and a packet goes out only when the target actually
		 * changes. Passing the same entity again therefore only extends the lock.
		 */
		void update(Entity entity) {
			if (target != entity) {
				target = entity;
				timeout = 0;
				Minecraft mc = Minecraft.getInstance();
				if (sync && mc.player != null && mc.getConnection() != null)
					AimSync.send(entity == null ? null : entity.getUUID());
			}
			time = 0;
		}

		void tick(LivingEntity player) {
			if (target == null) return;
			// An entity that is dead, removed or in another level is dropped at once, without
			// waiting for the timer.
			if (target.isRemoved() || !target.isAlive() || target.level() != player.level()) {
				update(null);
				return;
			}
			Vec3 delta = target.getPosition(1f).subtract(player.getEyePosition());
			Vec3 view = player.getViewVector(1f);
			double len2 = delta.lengthSqr();
			double view2 = view.lengthSqr();
			if (!Double.isFinite(len2) || !Double.isFinite(view2) || view2 <= 0) {
				update(null);
				return;
			}
			if (len2 > 0) {
				double angle = Math.acos(Math.clamp(delta.dot(view) / Math.sqrt(len2 * view2), -1, 1));
				// The lock is dropped only when the aim is off by more than MAX_ANGLE and the target
				// also sits more than MAX_LATERAL blocks to the side of the view line. This matches
				// the acceptance test in AimSync.eligibleTarget.
				if (angle > AimSync.MAX_ANGLE && Math.sin(angle) * Math.sqrt(len2) > AimSync.MAX_LATERAL) {
					update(null);
					return;
				}
			}
			if (++time >= maxTime) {
				update(null);
				return;
			}
			// The lock is resent after more than 100 ticks, well inside the server's 200-tick
			// TIMEOUT, so a held lock does not expire there.
			if (sync && ++timeout > 100) {
				AimSync.send(target.getUUID());
				timeout = 0;
			}
		}
	}

	@SubscribeEvent
	public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
		GLOW.reset();
		ENDER.reset();
		world = null;
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		// This runs before the null-player check, so a level change clears the trackers through
		// reset, which sends nothing to the server.
		if (world != mc.level) {
			GLOW.reset();
			ENDER.reset();
			world = mc.level;
		}
		LocalPlayer player = mc.player;
		if (player == null || mc.getConnection() == null) {
			GLOW.reset();
			ENDER.reset();
			return;
		}
		ItemStack weapon = player.getMainHandItem();
		// The bow must be the exact main-hand stack currently in use. Otherwise both locks are
		// cleared through update, which notifies the server for ENDER.
		if (!(weapon.getItem() instanceof NativeBow bow) || !player.isUsingItem()
				|| player.getUsedItemHand() != InteractionHand.MAIN_HAND || player.getUseItem() != weapon) {
			GLOW.update(null);
			ENDER.update(null);
			return;
		}
		LivingEntity seen = BowCombat.target(player, 128);
		if (BowData.glow(bow.kind, weapon)) {
			// A null sighting leaves the current target in place, so the lock survives until tick
			// ages it out.
			if (seen != null) GLOW.update(seen);
			GLOW.tick(player);
		} else GLOW.update(null);
		if (BowData.ender(bow.kind, weapon)) {
			if (seen != null) ENDER.update(seen);
			ENDER.tick(player);
		} else ENDER.update(null);
	}

	public static boolean glowing(Entity entity) {
		return GLOW.target == entity || ENDER.target == entity;
	}
}
