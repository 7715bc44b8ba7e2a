/*
 * Bows and arrows as the game runs them: the player draws (use, ticks, release), the level ticks,
 * arrows hit zombies and blocks; a dispenser and a skeleton shoot. Near x = 4000, undone after.
 */
package dev.valvalia.l2archery.forge26;

import static dev.valvalia.l2archery.forge26.ArcheryBowEffects.*;
import static dev.valvalia.l2archery.forge26.ArrowKind.*;
import static dev.valvalia.l2archery.forge26.ComplementEffects.*;
import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.storage.JsonValueIO;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import standin.*;

class ShootingTest {
	static final Game G = Play.GAME;
	static final Player P = G.player;
	static final Vec3 HOME = P.position(), MOTION = P.getDeltaMovement();

	static ItemStack bow(BowKind kind, BowUpgrade... ups) {
		ItemStack bow = new ItemStack(ArcheryBows.BOWS.get(kind).get());
		for (BowUpgrade u : ups) BowData.addUpgrade(bow, u);
		return bow;
	}

	static ItemStack bow(BowUpgrade... ups) { return bow(BowKind.STARTER, ups); }

	static ItemStack enchant(ItemStack s, ResourceKey<Enchantment> key, int level) {
		s.set(DataComponents.ENCHANTMENTS, s.getEnchantments().with(P.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), level));
		return s;
	}

	static ItemStack arrows(ArrowKind kind, int n) { return new ItemStack(L2ArcheryArrows.ARROWS.get(kind).get(), n); }

	static void put(int z, Block b) { G.level.setBlock(new BlockPos(4000, 101, z), b.defaultBlockState()); }

	static boolean air(int z) { return G.level.getBlockState(new BlockPos(4000, 101, z)).isAir(); }

	static Mob zombie(double x, double z) {
		Mob m = G.spawn(EntityTypes.ZOMBIE, x, 100, z);
		m.setNoGravity(true);
		return m;
	}

	static SpecialArrow last() { return (SpecialArrow) G.level.getEntities().getLast(); }

	/** From (4000.5, 100, 0) facing +z, the bow in hand: use, hold, release; the new arrow or null. */
	static SpecialArrow fire(ItemStack bow, Object ammo, int ticks) {
		P.setPos(4000.5, 100, 0);
		P.setDeltaMovement(Vec3.ZERO);
		P.setNoGravity(true);
		G.give(P, 0, bow);
		G.give(P, 1, ammo instanceof ArrowKind k ? arrows(k, 1) : (ItemStack) ammo);
		G.use(P, InteractionHand.MAIN_HAND);
		for (int i = 0; i < ticks; i++) G.tickServer();
		int n = G.level.getEntities().size();
		G.release(P);
		return G.level.getEntities().size() > n ? last() : null;
	}

	static void fly(Entity a) { for (int i = 0; i < 30 && !a.isRemoved(); i++) G.tickServer(); }

	/** A new zombie at z = 5 once a full draw shot at it is gone. */
	Mob hit(ItemStack bow, ArrowKind kind) {
		undo();
		Mob z = zombie(4000.5, 5);
		fly(fire(bow, kind, 20));
		return z;
	}

	static int amp(LivingEntity e, Holder<MobEffect> h) { return e.hasEffect(h) ? e.getEffect(h).getAmplifier() : -1; }

	@AfterEach
	void undo() {
		for (Entity e : G.level.getEntities()) if (e.getX() > 3900 && e.getX() < 5000 && e != P) e.discard();
		for (int i = 0; i < 3; i++) G.give(P, i, ItemStack.EMPTY);
		for (var h : List.copyOf(P.getActiveEffectsMap().keySet())) P.removeEffect(h);
		for (int z = 0; z < 30; z++) put(z, Blocks.AIR);
		P.getAbilities().instabuild = false;
		P.setNoGravity(false);
		P.setPos(HOME);
		P.setDeltaMovement(MOTION);
	}

	@Test
	void drawAndFire() {
		ItemStack iron = bow(BowKind.IRON), copper = arrows(COPPER, 3), eternium = arrows(ETERNIUM, 1);
		assertNull(fire(iron, copper, 1));
		var a = fire(iron, copper, 40);
		// 2 + iron bow 3 + copper 1, speed 3
		assertEquals(6, a.getBaseDamage());
		assertEquals(3, a.getDeltaMovement().length(), 0.1);
		assertTrue(a.isCritArrow());
		fire(enchant(bow(), Enchantments.INFINITY, 1), eternium, 20);
		fire(bow(BowUpgrade.ADVANCED_INFINITY), copper, 20);
		assertNull(fire(bow(BowKind.ENDER), copper, 20));
		P.getAbilities().instabuild = true;
		assertNotNull(fire(iron, ItemStack.EMPTY, 20));
		// one copper spent; kept: eternium under Infinity, copper under ADVANCED_INFINITY; worn once, not in creative
		assertEquals(3, eternium.getCount() + copper.getCount());
		assertEquals(1, iron.getDamageValue());
	}

	@Test
	void pullBuffsAndUseEffects() {
		ItemStack wind = bow(BowKind.WIND), starter = bow(BowUpgrade.DOUBLE_CHARGE);
		fire(wind, STARTER, 1);
		fire(bow(BowKind.EARTH), STARTER, 1);
		fire(bow(BowKind.GAIA), STARTER, 1);
		assertEquals(List.of(1, 5, 0, 4), List.of(amp(P, SPEED), amp(P, SLOWNESS), amp(P, CAGE.getHolder().get()), amp(P, RESISTANCE)));
		assertTrue(wind.get(DataComponents.USE_EFFECTS).canSprint());
		for (var e : List.of(QUICK_PULL, RUN_BOW)) P.addEffect(new MobEffectInstance(e.getHolder().get(), 200), P);
		int n = G.level.sounds.size();
		fire(starter, STARTER, 28);
		// twice the pull at 27 of 20 ticks x 1.5
		assertEquals(1, G.level.sounds.stream().skip(n).filter(s -> s.sound() == SoundEvents.AMETHYST_BLOCK_BREAK).count());
		assertTrue(starter.get(DataComponents.USE_EFFECTS).canSprint());
	}

	@Test
	void flight() {
		var a = fire(bow(BowKind.SNIPER), STARTER, 40);
		Vec3 v = a.getDeltaMovement();
		for (int i = 0; i < 40; i++) G.tickServer();
		assertEquals(v, a.getDeltaMovement());
		G.tickServer();
		assertTrue(a.isRemoved());
		for (int z = 0; z < 9; z++) put(z, Blocks.WATER);
		v = fire(bow(), POSEIDITE, 20).getDeltaMovement();
		G.tickServer();
		assertEquals(v.z * 0.99, last().getDeltaMovement().z, 1e-6);
	}

	@Test
	void hitLiving() {
		Mob z = hit(bow(BowUpgrade.PUNCH), IRON);
		// (2 + iron 1) x speed 3: 9 or 10, a crit adds up to 6; punch 3 + iron 1 push 4 x 0.6
		assertTrue(z.getHealth() <= 11 && z.getHealth() >= 4);
		assertEquals(2.4, z.getDeltaMovement().z, 0.05);
		Datapacks.EXTRA_PACKS.add(Path.of("src/test/resources/shooting"));
		G.reload();
		try {
			z = hit(enchant(bow(BowKind.SEAL, BowUpgrade.WEAK), ResourceKey.create(Registries.ENCHANTMENT, L2ArcheryArrows.id("venom")), 2), ArrowKind.WITHER);
		} finally {
			Datapacks.EXTRA_PACKS.clear();
			G.reload();
		}
		// slow_bow, upgrade weak, wither_arrow; venom at level 2: amplifier 0 + 1, duration 100 + 40
		assertEquals(List.of(0, 0, 0, 1, 140), List.of(amp(z, SLOWNESS), amp(z, WEAKNESS), amp(z, MobEffects.WITHER), amp(z, POISON), z.getEffect(POISON).getDuration()));
		z = hit(bow(BowKind.FLAME), TEARING);
		assertEquals(100, z.getRemainingFireTicks());
		assertEquals(0, amp(z, BLEED.getHolder().get()));
		z = hit(bow(), ENDER);
		assertEquals(5, P.getZ());
		assertEquals(0, z.getZ());
		assertTrue(hit(bow(), VOID).isDeadOrDying());
	}

	@Test
	void hitBlock() {
		put(6, Blocks.STONE);
		fly(fire(bow(), VOID, 20));
		put(7, Blocks.STONE);
		fly(fire(bow(), ENDER, 20));
		// the void arrow took the block at 6, so the ender arrow sticks in 7 and brings the player there
		assertEquals(7, P.getZ(), 0.01);
	}

	@Test
	void explosions() {
		put(10, Blocks.STONE);
		Mob z = zombie(4002, 10);
		fly(fire(bow(BowUpgrade.HARM), STORM, 20));
		// no blast damage or push, the harm upgrade's 6 once, the shooter credited, the block kept
		assertEquals(14, z.getHealth());
		assertEquals(Vec3.ZERO, z.getDeltaMovement());
		assertSame(P, z.getLastHurtByPlayer());
		assertFalse(air(10));
		z = zombie(4002, 10);
		Entity orb = G.spawn(EntityTypes.EXPERIENCE_ORB, 4001, 101, 11), boat = G.spawn(EntityTypes.OAK_BOAT, 3999, 101, 11);
		fly(fire(bow(BowUpgrade.EXPLOSION_BREAKER), TNT, 20));
		assertTrue(z.getHealth() < 20 && z.getDeltaMovement().length() > 0);
		assertEquals(Vec3.ZERO, orb.getDeltaMovement().add(boat.getDeltaMovement()).multiply(1, 0, 1));
		assertFalse(orb.isRemoved() || boat.isRemoved());
		assertTrue(air(10));
	}

	@Test
	void saveAndLoad() {
		var a = fire(bow(BowKind.IRON, BowUpgrade.DAMAGE), GOLD, 20);
		var b = L2ArcheryArrows.ARROW.get().create(G.level);
		JsonValueIO io = new JsonValueIO();
		a.saveWithoutId(io);
		b.load(io);
		assertEquals(GOLD, b.kind());
		assertTrue(ItemStack.matches(a.bowSnapshot(), b.bowSnapshot()));
	}

	@Test
	void dispenser() {
		// facing north (-z), the default
		put(20, Blocks.DISPENSER);
		put(15, Blocks.STONE);
		ItemStack copper = arrows(COPPER, 2), plain = enchant(new ItemStack(Items.BOW), Enchantments.INFINITY, 1), eternium = arrows(ETERNIUM, 1);
		DispenserBlock.dispense(G.level, new BlockPos(4000, 101, 20), copper);
		var a = last();
		fly(a);
		P.setPos(a.position());
		G.tickServer();
		assertEquals(copper.getItem(), P.getInventory().getItem(0).getItem());
		assertEquals(1, copper.getCount());
		fire(plain, eternium, 20);
		fire(plain, copper, 20);
		// a plain bow with Infinity keeps eternium (infinity level 2) and spends copper (level 1)
		assertEquals(1, eternium.getCount() + copper.getCount());
	}

	@Test
	void skeleton() {
		var sk = G.spawn(EntityTypes.SKELETON, 4000, 100, 30);
		Mob z = zombie(4000, 45);
		sk.setNoGravity(true);
		sk.setItemSlot(EquipmentSlot.MAINHAND, bow());
		sk.setTarget(z);
		for (int i = 0; i < 20; i++) G.tickServer();
		var a = last();
		// fully drawn (a crit), aimed with no spread at bow speed 3 / 3 x 1.6
		assertTrue(a.isCritArrow() && a.entityTags().isEmpty());
		assertEquals(1.6, a.getDeltaMovement().length(), 1e-6);
		fly(a);
		assertTrue(z.getHealth() < 20);
	}
}
