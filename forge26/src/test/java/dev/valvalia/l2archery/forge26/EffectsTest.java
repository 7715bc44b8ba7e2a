/*
 * The complement effects, the archery potions and the effect icons over entities: effects put on
 * mobs at x 6000, server ticks, the icon channel to the player's client, and client frames.
 */
package dev.valvalia.l2archery.forge26;

import static dev.valvalia.l2archery.forge26.ComplementEffects.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.TreeMap;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.ClientFrame;
import standin.Game;
import standin.ModLoader;
import standin.Net;

class EffectsTest {
	static final Game G = Play.GAME;
	/**
	 * Filled by the hurt listener below with damage type and amount, only for entities whose x
	 * lies from 6000 up to 6999, the band mob() uses.
	 */
	static final List<String> HITS = new ArrayList<>();
	/**
	 * Each new mob sits 3 blocks further along x, keeping mobs from different tests apart.
	 */
	static int spawned;

	static {
		// Registered once in static init and never removed, so it also hears hits from tests that
		// do not read HITS.
		LivingHurtEvent.BUS.addListener(e -> {
			if ((int) e.getEntity().getX() / 1000 == 6)
				HITS.add(e.getSource().typeHolder().getRegisteredName() + " " + e.getAmount());
		});
	}

	static Mob mob() {
		// Floats at y 100 with gravity off so movement checks see only effects.
		Mob m = G.spawn(EntityTypes.ZOMBIE, 6000 + 3 * spawned++, 100, 0);
		m.setNoGravity(true);
		return m;
	}

	static Holder<MobEffect> h(RegistryObject<MobEffect> o) { return o.getHolder().orElseThrow(); }

	/**
	 * 200 ticks with no source entity.
	 */
	static void add(LivingEntity e, Holder<MobEffect> effect, int amp) { e.addEffect(new MobEffectInstance(effect, 200, amp), null); }

	/**
	 * Rewrites every "key = value" whose value is one non-space token, then reloads the configs so
	 * the value applies at once.
	 */
	static void config(String file, String key, Object value) throws Exception {
		var path = FMLPaths.CONFIGDIR.get().resolve(file);
		Files.writeString(path, Files.readString(path).replaceAll(key + " = \\S+", key + " = " + value));
		ModLoader.load().loadConfigs();
	}

	/** Each icon quad of the entity's frame: its texture, then its lower left corner in sixths of the grid. */
	static String quads(LivingEntity e) {
		var f = ClientFrame.render(0);
		var out = new StringJoiner(" ");
		for (var s : f.world.submissions) {
			// Keeps icon quads whose pose x translation matches this entity's x relative to the
			// camera within 1e-3, dropping other entities' icons.
			if (s.type() == null || !s.type().name().equals("l2archery_effect_icon")
					|| Math.abs(s.pose().m30() - (e.getX() - f.camera.pos.x)) > 1e-3) continue;
			// Reduces the sampler texture path to its file stem.
			var tex = s.type().setup().textures().get("Sampler0").getPath().replaceAll(".*/|\\.png", "");
			// Vertex 1 mapped back through the inverse pose gives local coordinates, which times 6
			// and rounded give grid sixths.
			var v = s.pose().invert(new Matrix4f()).transformPosition(new Vector3f(s.vertices().get(1).pos));
			out.add(tex + " " + Math.round(v.x * 6) + "," + Math.round(v.y * 6));
		}
		return out.toString();
	}

	@Test
	void flameAndBleedHurtOnTheirTicksWithTheirDamageTypes() {
		Mob m = mob();
		ComplementEffects.add(m, FLAME, 40, 0, G.player);
		for (int i = 0; i < 3; i++) bleed(m, 60, 1, G.player);
		HITS.clear();
		G.tick(21);
		// In 21 ticks: flame hits twice for 2 and bleed once for 12, leaving the zombie at 20 - 16
		// = 4.
		assertEquals(List.of("l2complements:soul_flame 2.0", "l2complements:bleed 12.0", "l2complements:soul_flame 2.0"), HITS);
		assertEquals(4, m.getHealth());
		m.discard();
	}

	@Test
	void frozenCorrosionBleedCageAndCurseHoldWhileActive() {
		Mob m = mob(), caged = mob(), free = mob();
		m.getAttribute(Attributes.ARMOR).setBaseValue(20);
		add(m, h(FROST), 0);
		add(m, h(CORROSION), 1);
		add(m, h(BLEED), 2);
		add(m, h(CURSE), 0);
		add(caged, h(CAGE), 0);
		for (Mob e : List.of(caged, m, free)) e.setDeltaMovement(1, 0, 0);
		double x = caged.getX(), mx = m.getX(), fx = free.getX();
		m.setHealth(10);
		G.tick(5);
		m.heal(5);
		// Healing 5 leaves health at 10.
		assertEquals(10, m.getHealth());
		assertEquals(4, m.getTicksFrozen());
		// Speed, attack and armor as changed by the four effects after 5 ticks; armor goes from 20
		// to 5.
		assertEquals(0.7 * 0.729 * 0.4, m.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
		assertEquals(2 * 0.729, m.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
		assertEquals(5, m.getAttributeValue(Attributes.ARMOR), 1e-9);
		// The caged mob refuses a teleport and loses all its velocity.
		assertEquals(false, caged.teleportTo(6500, 100, 0));
		assertEquals(x + " 0.0", caged.getX() + " " + caged.getDeltaMovement().length());
		// frozen, the mob is held back as in powder snow
		assertTrue(m.getX() - mx < (free.getX() - fx) * 0.7);
		free.discard();
		m.discard();
		caged.discard();
	}

	@Test
	void cleanseKeepsWhatItsPredicateLevelSparesAndDeniesTheRest() throws Exception {
		var kept = new ArrayList<String>();
		try {
			for (int level = 0; level < 3; level++) {
				config("l2archery-effects-subset-common.toml", "cleansePredicate", level);
				Mob m = mob();
				for (var e : List.of(MobEffects.SPEED, MobEffects.SLOWNESS, MobEffects.GLOWING, h(BLEED))) add(m, e, 0);
				ComplementEffects.add(m, CLEANSE, 200, 0, null);
				add(m, MobEffects.POISON, 0);
				ComplementEffects.add(m, FLAME, 200, 0, null);
				kept.add(m.getActiveEffectsMap().keySet().stream().map(k -> k.unwrapKey().get().identifier().getPath()).toList().toString());
				m.discard();
			}
		} finally {
			config("l2archery-effects-subset-common.toml", "cleansePredicate", 0);
		}
		// Level 0 keeps only bleed, 1 adds speed, 2 adds glowing; slowness, poison and flame are
		// gone at every level, whether present before cleanse or added after it.
		assertEquals(List.of("[bleed, cleanse]", "[speed, bleed, cleanse]", "[speed, glowing, bleed, cleanse]"), kept);
	}

	@Test
	void theFivePotionsCarryTheirEffects() {
		var potions = RegistryAccess.INSTANCE.registryOrThrow(Registries.POTION);
		// TreeMap sorts potion ids, so the compared string is stable.
		var seen = new TreeMap<String, String>();
		for (var id : potions.keySet())
			if (id.getNamespace().equals("l2archery")) for (var i : potions.getValue(id).effects)
				seen.merge(id.getPath(), i.getEffect().getRegisteredName() + " " + i.getDuration() + " " + i.getAmplifier(), String::concat);
		assertEquals("{long_quick_pull=l2archery:quick_pull 3600 0, long_run_bow=l2archery:run_bow 3600 0, "
				+ "quick_pull=l2archery:quick_pull 1200 0, run_bow=l2archery:run_bow 1200 0, "
				+ "strong_quick_pull=l2archery:quick_pull 600 1}", seen.toString());
	}

	@Test
	void trackersGetTheIconListWhenItChangesAndOnStartAndStop() {
		// Flame goes on before the mob is added, so the client copy starts with the flame icon.
		Mob m = EntityTypes.ZOMBIE.create(G.level);
		m.setPos(6900, 100, 0);
		int sent = Net.delivered;
		add(m, h(FLAME), 0);
		G.add(m);
		Mob c = G.spawnClient(m);
		var seen = new ArrayList<Object>(List.of(EffectOverlaySync.clientSnapshot(c).icons()));
		ComplementEffects.add(m, FLAME, 400, 0, G.player);
		add(m, h(CORROSION), 0);
		bleed(m, 100, 3, G.player);
		m.removeEffect(h(FLAME));
		seen.add(EffectOverlaySync.clientSnapshot(c).icons());
		seen.add(Net.delivered - sent);
		m.discard();
		seen.add(EffectOverlaySync.clientSnapshot(c));
		assertEquals("[[Icon[effect=flame, amplifier=0]], [Icon[effect=bleed, amplifier=0]], 3, null]", seen.toString());
		c.discard();
	}

	@Test
	void aFrameDrawsOneQuadPerIconInANearSquareGrid() {
		Mob m = mob(), c = G.spawnClient(m);
		add(m, h(BLEED), 9);
		for (var e : List.of(FLAME, FROST, CURSE, CAGE)) add(m, h(e), 0);
		// Icons sort by texture name and fill three to a row, the shorter last row centered: x -3,
		// -1, 1, then -2, 0.
		assertEquals("bleed_8 -3,-2 curse -1,-2 flame 1,-2 ice -2,0 stone_cage 0,0", quads(c));
		m.discard();
		c.discard();
	}

	@Test
	void iconsGoForClientOnlyEntitiesWithTheOptionOffAndOnLeaveUnloadOrLogout() throws Exception {
		Mob m = mob(), c = G.spawnClient(m);
		var seen = new ArrayList<String>();
		add(m, h(CURSE), 0);
		seen.add(quads(c));
		c.addTag("ClientOnly");
		seen.add(quads(c));
		c.removeTag("ClientOnly");
		config("l2archery-client.toml", "renderOverlayIcons", false);
		seen.add(quads(c));
		config("l2archery-client.toml", "renderOverlayIcons", true);
		LevelEvent.Unload.BUS.post(new LevelEvent.Unload(G.clientLevel));
		seen.add(quads(c));
		add(m, h(FLAME), 0);
		seen.add(quads(c));
		ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		seen.add(quads(c));
		add(m, h(FROST), 0);
		seen.add(quads(c));
		c.discard();
		seen.add(quads(c = G.spawnClient(m)));
		// Hidden for a ClientOnly copy, with the option off, and after unload or logout until an
		// effect change resends the list; a fresh client copy starts empty.
		assertEquals(List.of("curse -3,-3", "", "", "", "curse -3,-1 flame 0,-1", "", "curse -3,-3 flame 0,-3 ice -1,0", ""), seen);
		m.discard();
		c.discard();
	}
}
