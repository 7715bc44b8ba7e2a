/*
 * Caches effect overlay snapshots on the client, keyed by dimension id string and entity UUID. The
 * cache belongs to the client's current level: every access through current() wipes it when that
 * level changes. accept drops snapshots for other dimensions and removes entries with empty icon
 * lists. snapshot returns null for entities outside the current level or already removed. remove,
 * unload and clear act only on the tracked level.
 */
package dev.valvalia.l2archery.forge26;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

final class EffectOverlayClientState {

	private record EntityKey(String dimension, UUID entity) {
	}

	private static final Map<EntityKey, EffectOverlaySync.Snapshot> CACHE = new HashMap<>();
	/**
	 * The level the cache belongs to; it is set to null after clear so the next access rebinds it.
	 */
	private static Level world;

	private static Level current() {
		var level = Minecraft.getInstance().level;
		if (world != level) {
			CACHE.clear();
			world = level;
		}
		return level;
	}

	static void accept(EffectOverlaySync.Snapshot snapshot) {
		var level = current();
		// Snapshots are matched to the current dimension by its identifier string.
		if (level == null || !snapshot.dimension().equals(level.dimension().identifier().toString()))
			return;
		var key = new EntityKey(snapshot.dimension(), snapshot.entity());
		// An empty icon list means the entity has no icons, so its entry is dropped rather than
		// stored.
		if (snapshot.icons().isEmpty())
			CACHE.remove(key);
		else
			CACHE.put(key, snapshot);
	}

	static EffectOverlaySync.Snapshot snapshot(LivingEntity entity) {
		var level = current();
		// Compares level identity, so an entity from a previous level never reads the cache.
		if (level == null || entity.level() != level || entity.isRemoved())
			return null;
		return CACHE.get(new EntityKey(level.dimension().identifier().toString(), entity.getUUID()));
	}

	static void remove(Level level, UUID entity) {
		// Ignored unless the given level is the one the cache is tracking.
		if (world == level)
			CACHE.remove(new EntityKey(level.dimension().identifier().toString(), entity));
	}

	static void unload(Level level) {
		if (world == level)
			clear();
	}

	static void clear() {
		CACHE.clear();
		world = null;
	}

	private EffectOverlayClientState() {
	}
}
