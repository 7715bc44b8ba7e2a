/*
 * The client as a frame shows it: the HUD panel, the zoom, aim assist, the entity renderers, the
 * draw animation with the pull model, and the force field item. The joined player stands at
 * x = 8000 facing +z on both sides, and a use is driven on the server player and the local player.
 */
package dev.valvalia.l2archery.forge26;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.ClientFrame;
import standin.Game;

class ClientTest {
	private static final Game G = Play.GAME;
	private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

	/**
	 * Server player first, then local player; helpers repeat each step on both sides.
	 */
	private static List<Player> both() {
		return List.of(G.player, G.localPlayer);
	}

	/** A bow in slot 0 (selected) and arrows in slot 1 on both sides; returns the local player's bow. */
	private static ItemStack hold(BowKind kind) {
		for (Player p : both()) {
			// Clears any use left from an earlier test before the new bow is given.
			p.stopUsingItem();
			p.setPos(8000, 0, 0);
			p.setDeltaMovement(0, 0, 0);
			// Without gravity both players stay at x 8000 across ticks.
			p.setNoGravity(true);
			// A null kind gives the vanilla bow.
			G.give(p, 0, new ItemStack(kind == null ? Items.BOW : ArcheryBows.BOWS.get(kind).get()));
			G.give(p, 1, new ItemStack(Items.ARROW, 8));
			G.select(p, 0);
		}
		return G.localPlayer.getMainHandItem();
	}

	private static void draw(int ticks) {
		// Use starts on both sides before ticking, so server and client pull times advance
		// together.
		for (Player p : both()) G.use(p, MAIN);
		G.tick(ticks);
	}

	private static void quickPull(int amplifier) {
		// Only the local player gets the effect, for 1000 ticks, so it shows on the frame without
		// touching the server.
		G.localPlayer.addEffect(new MobEffectInstance(ArcheryBowEffects.QUICK_PULL.getHolder().orElseThrow(), 1000, amplifier), null);
	}

	private static Entity pair(Entity server) {
		// Gravity is off on both copies so the pair stays where spawned.
		server.setNoGravity(true);
		Entity client = G.spawnClient(server);
		client.setNoGravity(true);
		return client;
	}

	@AfterEach
	void restore() {
		for (Player p : both()) {
			p.stopUsingItem();
			G.give(p, 0, ItemStack.EMPTY);
			G.give(p, 1, ItemStack.EMPTY);
			p.removeEffect(ArcheryBowEffects.QUICK_PULL.getHolder().orElseThrow());
			p.setPos(0, 0, 0);
			p.setYRot(0);
			p.setNoGravity(false);
		}
		Minecraft.getInstance().options.fovEffectScale().set(1.0);
		for (var level : List.of(G.level, G.clientLevel))
			for (Entity e : level.getEntities()) if (e.getX() > 7990 && !(e instanceof Player)) e.discard();
	}

	@Test
	void hudShowsAmmoAndSlidesTheInfoPanelInThenOut() {
		hold(null);
		// The vanilla bow draws only the held item, with no panel.
		assertEquals("[item]", ClientFrame.render(0).gui.draws.stream().map(d -> d.kind() + "").toList().toString());
		hold(BowKind.MASTER);
		var first = ClientFrame.render(0).gui;
		assertEquals(List.of(), first.texts());
		// The panel first draws at x 229, slides in over 5 ticks to show damage, and after 45 more
		// ticks is gone with no text.
		assertEquals(229, first.draws.getFirst().x0());
		G.tick(5);
		var in = ClientFrame.render(0).gui;
		assertEquals("Damage: 9~15.5", in.texts().getFirst());
		assertEquals(8, in.draws.get(8).x0());
		assertEquals(0x80100010, in.draws.get(1).color());
		G.tick(45);
		assertEquals(List.of(), ClientFrame.render(0).gui.texts());
	}

	@Test
	void drawingNarrowsTheFieldOfView() {
		hold(BowKind.MASTER);
		draw(10);
		assertEquals(0.85f, ClientFrame.render(0).fovModifier, 1e-5);
		quickPull(0);
		assertEquals(0.775f, ClientFrame.render(0).fovModifier, 1e-5);
		Minecraft.getInstance().options.fovEffectScale().set(0.5);
		// Halving the fov effect scale halves the change: 1 - 0.225 * 0.5 = 0.8875.
		assertEquals(0.8875f, ClientFrame.render(0).fovModifier, 1e-5);
	}

	@Test
	void aimAssistGlowsAndEnderAimPlacesTheArrow() {
		hold(BowKind.SNIPER);
		var target = G.spawn(EntityTypes.ZOMBIE, 8000, 0, 20);
		Entity twin = pair(target);
		draw(1);
		// With the sniper drawn, the zombie straight ahead at z 20 glows on its client copy;
		// turning 30 degrees drops the glow after one tick.
		assertTrue(ClientFrame.render(0).entities.get(twin).appearsGlowing);
		G.localPlayer.setYRot(30);
		G.tick();
		assertFalse(ClientFrame.render(0).entities.get(twin).appearsGlowing);
		// Called by hand to clear the first zombie and reset both players before the ender case.
		restore();
		hold(BowKind.ENDER);
		target = G.spawn(EntityTypes.ZOMBIE, 8000, 0, 20);
		pair(target);
		draw(25);
		assertEquals(target, AimSync.target(G.player));
		for (Player p : both()) G.release(p);
		var arrow = G.level.getEntities().stream().filter(e -> e instanceof SpecialArrow).findFirst().orElseThrow();
		// The released arrow starts at z 18, short of the zombie at 20, moving +z faster than 2.9
		// per tick, and hits it within one server tick.
		assertEquals(18, arrow.getZ(), 0.1);
		assertTrue(arrow.getDeltaMovement().z > 2.9);
		G.tickServer();
		assertTrue(target.getHealth() < 20);
	}

	@Test
	void arrowsAndStrongFireChargesRender() {
		// Spawned at x 8000 so restore discards it with the fireball.
		Entity arrow = pair(G.add(new SpecialArrow(G.level, 8000, 5, 5, new ItemStack(Items.ARROW), ArrowKind.COPPER)));
		G.give(G.player, 0, new ItemStack(ArcheryMaterials.item("strong_fire_charge")));
		G.player.setPos(8000, 0, 0);
		G.use(G.player, MAIN);
		Entity charge = pair(G.level.getEntities().stream().filter(e -> e instanceof StrongFireball).findFirst().orElseThrow());
		var f = ClientFrame.render(0);
		// The client render state carries the arrow's kind, and its texture is the mod's arrow
		// texture.
		assertEquals(ArrowKind.COPPER, ((ArrowClient.State) f.entities.get(arrow)).kind);
		assertEquals("l2archery:textures/entity/arrow/arrow.png", f.world.submissions.stream()
				.filter(s -> s.state() == f.entities.get(arrow)).findFirst().orElseThrow().subject().toString());
		assertEquals(ArcheryMaterials.item("strong_fire_charge"), ((ThrownItemRenderState) f.entities.get(charge)).item.getItem());
	}

	private static String heldModel() {
		return ClientFrame.render(0).heldModels.get(MAIN).model().toString();
	}

	@Test
	void drawAnimationAndPullModelFollowPullTimeAndQuickPull() {
		ItemStack bow = hold(BowKind.IRON);
		assertEquals("minecraft:item/bow", heldModel());
		draw(10);
		var f = ClientFrame.render(0);
		// Iron bow after 10 ticks: arm draw 0.25, pull 5, first pulling model; quick pull at
		// amplifier 1 doubles both to 0.5 and 10.
		assertEquals(0.25f, f.armDraw.get(MAIN));
		assertEquals(5f, f.heldModels.get(MAIN).pull());
		assertEquals("minecraft:item/bow_pulling_0", f.heldModels.get(MAIN).model().toString());
		quickPull(1);
		f = ClientFrame.render(0);
		assertEquals(0.5f, f.armDraw.get(MAIN));
		assertEquals(10f, f.heldModels.get(MAIN).pull());
		G.tick(4);
		assertEquals("minecraft:item/bow_pulling_1", heldModel());
		G.tick(5);
		assertEquals("minecraft:item/bow_pulling_2", heldModel());
		G.localPlayer.removeEffect(ArcheryBowEffects.QUICK_PULL.getHolder().orElseThrow());
		// Removing quick pull takes the model back to pulling_0 at once.
		assertEquals("minecraft:item/bow_pulling_0", heldModel());
		G.tick(8);
		assertEquals("minecraft:item/bow_pulling_1", heldModel());
		G.tick(10);
		assertEquals("minecraft:item/bow_pulling_2", heldModel());
		G.tick(30);
		// After 30 more ticks the pull holds at 20.
		assertEquals(20f, ClientFrame.render(0).heldModels.get(MAIN).pull());
		// A copy not in use renders the plain model with pull 0.
		var notInUse = ClientFrame.renderItem(bow.copy(), G.localPlayer, new PoseStack(), new SubmitNodeCollector());
		assertEquals("minecraft:item/bow", notInUse.model().toString());
		assertEquals(0f, notInUse.pull());
	}

	@Test
	void forceFieldRendersItsSpecialModel() {
		var out = new SubmitNodeCollector();
		var model = ClientFrame.renderItem(new ItemStack(ArcheryMaterials.item("force_field")), G.localPlayer, new PoseStack(), out);
		assertEquals("l2complements:item/force_field", model.model().toString());
		assertInstanceOf(ForceFieldModel.class, model.special());
		assertEquals("energy_swirl", out.submissions.getFirst().type().name());
		// Besides its special model, the force field submits the energy swirl render type first
		// and reports eight extents.
		assertEquals(8, model.extents().size());
	}
}
