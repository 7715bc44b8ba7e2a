/*
 * Bows and special arrows as the game runs them: the player on the server level draws a bow
 * (use, ticks, release), the level ticks, and arrows fly and hit zombies and blocks; dispensers
 * and skeletons shoot the same arrows. Everything happens around x = 4000 and is undone after.
 */
package dev.valvalia.l2archery.forge26;

import static dev.valvalia.l2archery.forge26.ArrowKind.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow.Pickup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.storage.JsonValueIO;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Datapacks;
import standin.Game;

class ShootingTest {
	static final Game G = Play.GAME;
	static final ServerPlayer P = G.player;
	static final Vec3 HOME = P.position(), MOTION = P.getDeltaMovement();

	static ItemStack bow(BowKind kind, BowUpgrade... upgrades) {
		ItemStack bow = new ItemStack(ArcheryBows.BOWS.get(kind).get());
		for (BowUpgrade u : upgrades) BowData.addUpgrade(bow, u);
		return bow;
	}

	static ItemStack enchant(ItemStack stack, ResourceKey<Enchantment> key, int level) {
		stack.set(DataComponents.ENCHANTMENTS, stack.getEnchantments().with(
				G.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), level));
		return stack;
	}

	static ItemStack arrows(ArrowKind kind, int count) { return new ItemStack(L2ArcheryArrows.ARROWS.get(kind).get(), count); }

	static void put(int x, int y, int z, net.minecraft.world.level.block.Block b) { G.level.setBlock(new BlockPos(x, y, z), b.defaultBlockState()); }

	static Mob zombie(double x, double z) {
		Mob m = G.spawn(EntityTypes.ZOMBIE, x, 100, z);
		m.setNoGravity(true);
		return m;
	}

	/** From (4000.5, 100, 0) facing +z: bow in the hand, ammo in slot 1, use, hold for ticks, release; the new arrow or null. */
	static SpecialArrow fire(ItemStack bow, ItemStack ammo, int ticks) {
		P.setPos(4000.5, 100, 0);
		P.setDeltaMovement(Vec3.ZERO);
		P.setNoGravity(true);
		G.give(P, 0, bow);
		G.give(P, 1, ammo);
		var before = G.level.getEntities();
		G.use(P, InteractionHand.MAIN_HAND);
		for (int i = 0; i < ticks; i++) G.tickServer();
		G.release(P);
		return (SpecialArrow) G.level.getEntities().stream().filter(e -> !before.contains(e)).findFirst().orElse(null);
	}

	static void fly(Entity arrow) { for (int i = 0; i < 30 && !arrow.isRemoved(); i++) G.tickServer(); }

	/** A zombie at z = 5 shot at full draw; the zombie after the arrow is gone. */
	static Mob hit(ItemStack bow, ItemStack ammo, int ticks) {
		clear();
		Mob z = zombie(4000.5, 5);
		fly(fire(bow, ammo, ticks));
		return z;
	}

	static int amp(LivingEntity e, net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> h) { return e.hasEffect(h) ? e.getEffect(h).getAmplifier() : -1; }

	/** The share of its speed along z an arrow keeps over its first tick. */
	static double keep(ArrowKind kind) {
		SpecialArrow a = fire(bow(BowKind.STARTER), arrows(kind, 1), 20);
		double z = a.getDeltaMovement().z;
		G.tickServer();
		return a.getDeltaMovement().z / z;
	}

	static void clear() { for (Entity e : G.level.getEntities()) if (e.getX() > 3900 && e.getX() < 5000 && e != P) e.discard(); }

	@AfterEach
	void undo() {
		clear();
		for (int i = 0; i < 36; i++) G.give(P, i, ItemStack.EMPTY);
		for (var h : java.util.List.copyOf(P.getActiveEffectsMap().keySet())) P.removeEffect(h);
		P.getAbilities().instabuild = false;
		P.setNoGravity(false);
		P.setPos(HOME);
		P.setDeltaMovement(MOTION);
		P.setHealth(P.getMaxHealth());
	}

	@Test
	void drawAndFire() {
		ItemStack iron = enchant(bow(BowKind.IRON), Enchantments.POWER, 1), copper = arrows(COPPER, 3);
		assertNull(fire(iron, copper, 1));
		SpecialArrow a = fire(iron, copper, 40);
		// 2 + iron bow 3 + copper 1; Power's 1 is added and taken off again without a double charge
		assertEquals(6, a.getBaseDamage(), 1e-6);
		assertTrue(a.isCritArrow());
		assertEquals(3, a.getDeltaMovement().length(), 0.1);
		assertEquals(2, copper.getCount());
		assertEquals(1, iron.getDamageValue());
		ItemStack eternium = arrows(ETERNIUM, 1), kept = arrows(COPPER, 1);
		assertEquals(Pickup.CREATIVE_ONLY, fire(enchant(bow(BowKind.STARTER), Enchantments.INFINITY, 1), eternium, 20).pickup);
		fire(bow(BowKind.STARTER, BowUpgrade.ADVANCED_INFINITY), kept, 20);
		assertEquals(2, eternium.getCount() + kept.getCount());
		ItemStack ender = bow(BowKind.ENDER);
		assertNull(fire(ender, kept, 20));
		assertEquals(0, ender.getDamageValue());
		P.getAbilities().instabuild = true;
		ItemStack creative = bow(BowKind.STARTER);
		assertNotNull(fire(creative, ItemStack.EMPTY, 20));
		assertEquals(0, creative.getDamageValue());
	}

	@Test
	void pullBuffsQuickPullAndUseEffects() {
		ItemStack wind = bow(BowKind.WIND);
		fire(wind, arrows(STARTER, 1), 1);
		assertEquals(1, amp(P, MobEffects.SPEED));
		assertEquals(new UseEffects(true, false, 1), wind.get(DataComponents.USE_EFFECTS));
		fire(bow(BowKind.TURTLE), arrows(STARTER, 1), 1);
		assertEquals(3 * 10 + 2, amp(P, MobEffects.SLOWNESS) * 10 + amp(P, MobEffects.RESISTANCE));
		fire(bow(BowKind.EARTH), arrows(STARTER, 1), 1);
		assertEquals(5 * 10 + 3, amp(P, MobEffects.SLOWNESS) * 10 + amp(P, MobEffects.RESISTANCE));
		fire(bow(BowKind.GAIA), arrows(STARTER, 1), 1);
		assertEquals(0 * 10 + 4, amp(P, ComplementEffects.CAGE.getHolder().get()) * 10 + amp(P, MobEffects.RESISTANCE));
		P.addEffect(new MobEffectInstance(ArcheryBowEffects.QUICK_PULL.getHolder().get(), 200), P);
		P.addEffect(new MobEffectInstance(ArcheryBowEffects.RUN_BOW.getHolder().get(), 200), P);
		ItemStack starter = bow(BowKind.STARTER);
		assertTrue(fire(starter, arrows(STARTER, 1), 14).isCritArrow());
		assertEquals(new UseEffects(true, false, 1), starter.get(DataComponents.USE_EFFECTS));
		P.removeEffect(ArcheryBowEffects.QUICK_PULL.getHolder().get());
		int sounds = G.level.sounds.size();
		fire(bow(BowKind.STARTER, BowUpgrade.DOUBLE_CHARGE), arrows(STARTER, 1), 45);
		assertEquals(1, G.level.sounds.subList(sounds, G.level.sounds.size()).stream().filter(s -> s.sound() == SoundEvents.AMETHYST_BLOCK_BREAK).count());
	}

	@Test
	void flight() {
		SpecialArrow a = fire(bow(BowKind.SNIPER), arrows(STARTER, 1), 40);
		Vec3 v = a.getDeltaMovement();
		for (int i = 0; i < 40; i++) G.tickServer();
		assertEquals(v, a.getDeltaMovement());
		assertFalse(a.isRemoved());
		G.tickServer();
		assertTrue(a.isRemoved());
		for (int z = 0; z < 10; z++) put(4000, 101, z, Blocks.WATER);
		assertEquals(0.99, keep(POSEIDITE), 1e-6);
		assertEquals(0.6, keep(STARTER), 1e-6);
		for (int z = 0; z < 10; z++) put(4000, 101, z, Blocks.AIR);
	}
	@Test
	void hitLiving() {
		Mob z = hit(bow(BowKind.STARTER, BowUpgrade.PUNCH), arrows(IRON, 1), 20);
		// base 2 + iron 1 at speed 3 +- spread: 9 or 10, a crit adding up to 6; punch 3 + iron 1 pushes 4 x 0.6
		assertTrue(z.getHealth() <= 11 && z.getHealth() >= 4, "health " + z.getHealth());
		assertEquals(2.4, z.getDeltaMovement().z, 0.05);
		Datapacks.EXTRA_PACKS.add(Path.of("src/test/resources/shooting"));
		G.reload();
		try {
			ItemStack seal = bow(BowKind.SEAL, BowUpgrade.WEAK);
			z = hit(enchant(seal, ResourceKey.create(Registries.ENCHANTMENT, L2ArcheryArrows.id("venom")), 2), arrows(WITHER, 1), 20);
		} finally {
			Datapacks.EXTRA_PACKS.clear();
			G.reload();
		}
		// slow_bow, the weak upgrade, wither_arrow; venom at level 2: amplifier 0 + 1, duration 100 + 40
		assertEquals(0, amp(z, MobEffects.SLOWNESS) + amp(z, MobEffects.WEAKNESS) + amp(z, MobEffects.WITHER));
		assertEquals(140, z.getEffect(MobEffects.POISON).getDuration());
		assertEquals(1, amp(z, MobEffects.POISON));
		ItemStack tipped = new ItemStack(Items.TIPPED_ARROW);
		tipped.set(DataComponents.POTION_CONTENTS, new PotionContents(java.util.List.of(new MobEffectInstance(MobEffects.POISON, 800, 1))));
		z = hit(bow(BowKind.STARTER), tipped, 20);
		assertEquals(100, z.getEffect(MobEffects.POISON).getDuration());
		z = hit(bow(BowKind.FLAME), arrows(TEARING, 1), 8);
		assertEquals(100, z.getRemainingFireTicks());
		assertEquals(0, amp(z, ComplementEffects.BLEED.getHolder().get()));
		z = hit(bow(BowKind.STARTER), arrows(ENDER, 1), 20);
		assertEquals(5, P.getZ(), 1e-9);
		assertEquals(0, z.getZ(), 1e-9);
		z = hit(bow(BowKind.STARTER), arrows(VOID, 1), 20);
		assertTrue(z.isRemoved() || z.isDeadOrDying());
	}

	@Test
	void hitBlock() {
		put(4000, 101, 6, Blocks.STONE);
		fly(fire(bow(BowKind.STARTER), arrows(VOID, 1), 20));
		assertTrue(G.level.getBlockState(new BlockPos(4000, 101, 6)).isAir());
		put(4000, 101, 6, Blocks.STONE);
		fly(fire(bow(BowKind.STARTER), arrows(ENDER, 1), 20));
		assertEquals(6, P.getZ(), 0.01);
		Mob z = zombie(4002, 6);
		fly(fire(bow(BowKind.STARTER), arrows(EXPLOSION, 1), 20));
		assertTrue(z.getHealth() < 20);
		assertFalse(G.level.getBlockState(new BlockPos(4000, 101, 6)).isAir());
		put(4000, 101, 6, Blocks.AIR);
	}

	@Test
	void explosions() {
		put(4000, 101, 10, Blocks.STONE);
		Mob z = zombie(4002, 10);
		fly(fire(bow(BowKind.STARTER, BowUpgrade.HARM), arrows(STORM, 1), 20));
		// no blast damage or push; the harm upgrade's 6 once; the shooter credited; the block stays
		assertEquals(14, z.getHealth());
		assertEquals(Vec3.ZERO, z.getDeltaMovement());
		assertSame(P, z.getLastHurtByPlayer());
		z = zombie(4002, 10);
		Entity item = G.add(new ItemEntity(G.level, 4001, 101, 11, new ItemStack(Items.ARROW))), boat = G.spawn(EntityTypes.OAK_BOAT, 3999, 101, 11);
		fly(fire(bow(BowKind.STARTER, BowUpgrade.EXPLOSION_BREAKER), arrows(TNT, 1), 20));
		assertTrue(z.getHealth() < 14 && z.getDeltaMovement().length() > 0);
		assertEquals(Vec3.ZERO, item.getDeltaMovement().add(boat.getDeltaMovement()).multiply(1, 0, 1));
		assertFalse(item.isRemoved() || boat.isRemoved());
		assertTrue(G.level.getBlockState(new BlockPos(4000, 101, 10)).isAir());
	}

	@Test
	void saveAndLoad() {
		SpecialArrow a = fire(bow(BowKind.IRON, BowUpgrade.DAMAGE), arrows(GOLD, 1), 20);
		JsonValueIO io = new JsonValueIO();
		a.saveWithoutId(io);
		SpecialArrow b = L2ArcheryArrows.ARROW.get().create(G.level);
		b.load(io);
		assertEquals(GOLD, b.kind());
		assertTrue(ItemStack.matches(a.bowSnapshot(), b.bowSnapshot()));
		assertEquals(java.util.List.of(BowUpgrade.DAMAGE), BowData.upgrades(b.bowSnapshot()));
	}

	@Test
	void dispenser() {
		BlockPos d = new BlockPos(4000, 100, 20);
		G.level.setBlock(d, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.NORTH));
		put(4000, 100, 15, Blocks.STONE);
		ItemStack copper = arrows(COPPER, 2);
		var before = G.level.getEntities();
		DispenserBlock.dispense(G.level, d, copper);
		SpecialArrow a = (SpecialArrow) G.level.getEntities().stream().filter(e -> !before.contains(e)).findFirst().get();
		assertEquals(1, copper.getCount());
		assertEquals(COPPER, a.kind());
		fly(a);
		P.setNoGravity(true);
		P.setPos(a.position());
		G.tickServer();
		assertTrue(a.isRemoved());
		assertTrue(P.getInventory().getItem(0).is(copper.getItem()));
		G.level.setBlock(d, Blocks.AIR.defaultBlockState());
		put(4000, 100, 15, Blocks.AIR);
		ItemStack infinity = enchant(bow(BowKind.STARTER), Enchantments.INFINITY, 1), advanced = bow(BowKind.STARTER, BowUpgrade.ADVANCED_INFINITY);
		var items = L2ArcheryArrows.ARROWS;
		assertTrue(items.get(ETERNIUM).get().isInfinite(arrows(ETERNIUM, 1), infinity, P));
		assertFalse(items.get(COPPER).get().isInfinite(copper, infinity, P));
		assertTrue(items.get(COPPER).get().isInfinite(copper, advanced, P));
		assertFalse(items.get(TNT).get().isInfinite(arrows(TNT, 1), advanced, P));
	}

	@Test
	void skeleton() {
		var sk = G.spawn(EntityTypes.SKELETON, 4000, 100, 30);
		sk.setNoGravity(true);
		Mob z = zombie(4000, 45);
		sk.setItemSlot(EquipmentSlot.MAINHAND, bow(BowKind.STARTER));
		assertTrue(sk.isRangedGoal());
		sk.setTarget(z);
		var before = G.level.getEntities();
		for (int i = 0; i < 20; i++) G.tickServer();
		SpecialArrow a = (SpecialArrow) G.level.getEntities().stream().filter(e -> !before.contains(e)).findFirst().get();
		// fully drawn (a crit), aimed without spread at bow speed 3 / 3 x 1.6
		assertTrue(a.isCritArrow() && a.entityTags().isEmpty());
		assertEquals(1.6, a.getDeltaMovement().length(), 1e-6);
		fly(a);
		assertTrue(z.getHealth() < 20);
	}
}
