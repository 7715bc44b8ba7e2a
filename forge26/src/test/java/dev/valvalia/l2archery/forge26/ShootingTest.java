/*
 * Bows and arrows as played: a player draws and lets go, the level ticks, arrows hit zombies and
 * blocks; a dispenser and a skeleton shoot. Near x = 4500, undone after.
 */
package dev.valvalia.l2archery.forge26;

import static dev.valvalia.l2archery.forge26.ArcheryBowEffects.*;
import static dev.valvalia.l2archery.forge26.ArrowKind.*;
import static dev.valvalia.l2archery.forge26.ComplementEffects.*;
import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.*;
import standin.*;

/**
 * Drives the mod through the shared game of Play: each test arms the player with a built bow and
 * ammo, fires along +z from x 4500.5, ticks the server and checks the arrow, its target or the
 * player. Helpers build stacks, place blocks in one row, spawn gravity-free zombies and fire. The
 * hurtBy field holds the damage type of the latest hurt event. Tests share one player and level,
 * so undo runs after each test and at the start of hit, wiping entities, slots, effects and blocks
 * in the test area.
 */
class ShootingTest {
	static final Game G = Play.GAME;
	static final Player P = G.player;
	/**
	 * Captured once at class load, so undo can return the player to where the game left them.
	 */
	static final Vec3 HOME = P.position(), V = P.getDeltaMovement();
	static String hurtBy;

	static {
		// Overwritten on every hurt event; the armor test reads it right after its wither shots.
		LivingHurtEvent.BUS.addListener(e -> hurtBy = e.getSource().typeHolder().getRegisteredName());
	}

	static ItemStack bow(BowKind k, BowUpgrade... ups) {
		ItemStack b = new ItemStack(ArcheryBows.BOWS.get(k).get());
		// Upgrades are applied in the order given, each on the new stack.
		for (BowUpgrade u : ups) BowData.addUpgrade(b, u);
		return b;
	}

	/**
	 * A bow with upgrades but no kind is a starter bow.
	 */
	static ItemStack bow(BowUpgrade... ups) { return bow(BowKind.STARTER, ups); }

	static ItemStack enchant(ItemStack s, ResourceKey<Enchantment> k, int l) {
		// Looks the key up in the player's registries, where getOrThrow throws if it is not
		// registered.
		s.set(DataComponents.ENCHANTMENTS, s.getEnchantments().with(P.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(k), l));
		return s;
	}

	/**
	 * Three arrows, so the count left after a shot shows whether one was used.
	 */
	static ItemStack arrows(ArrowKind kind) { return new ItemStack(L2ArcheryArrows.ARROWS.get(kind).get(), 3); }

	/**
	 * Every placed block sits at x 4500, y 101; only z varies.
	 */
	static void put(int z, Block b) { G.level.setBlock(new BlockPos(4500, 101, z), b.defaultBlockState()); }

	static Mob zombie(double x, double z) {
		Mob m = G.spawn(EntityTypes.ZOMBIE, x, 100, z);
		// Without gravity the zombie stays at y 100 in the arrow's path across the ticks.
		m.setNoGravity(true);
		return m;
	}

	/**
	 * Takes the newest entity as the last one in the level's list, so call it right after the shot
	 * or dispense that made it.
	 */
	static SpecialArrow last() { return (SpecialArrow) G.level.getEntities().getLast(); }

	/** From (4500.5, 100, 0) facing +z: draw, hold, let go; the new arrow or null. */
	static SpecialArrow fire(ItemStack bow, Object ammo, int ticks) {
		// Resetting position, motion and gravity starts every shot from the same point, whatever
		// earlier steps left.
		P.setPos(4500.5, 100, 0);
		P.setDeltaMovement(Vec3.ZERO);
		P.setNoGravity(true);
		G.give(P, 0, bow);
		// An ArrowKind becomes a fresh stack of three; a passed stack is used as is, so a test can
		// read its count afterwards.
		G.give(P, 1, ammo instanceof ArrowKind k ? arrows(k) : (ItemStack) ammo);
		G.use(P, net.minecraft.world.InteractionHand.MAIN_HAND);
		// ticks is the draw time: a 1-tick draw yields no arrow in drawAndFire, a 40-tick one a
		// full-speed crit.
		for (int i = 0; i < ticks; i++) G.tickServer();
		// Comparing entity counts before and after release tells whether a shot came out.
		int n = G.level.getEntities().size();
		G.release(P);
		return G.level.getEntities().size() > n ? last() : null;
	}

	/**
	 * At most 30 ticks, stopping once the arrow is removed.
	 */
	static void fly(Entity a) { for (int i = 0; i < 30 && !a.isRemoved(); i++) G.tickServer(); }

	Mob hit(ItemStack bow, ArrowKind kind) {
		// Clears leftovers first, so a test can call hit several times in a row.
		undo();
		Mob z = zombie(4500.5, 5);
		fly(fire(bow, kind, 20));
		return z;
	}

	/** What a fresh zombie at z = 5, readied first, loses to one shot drawn 20 ticks, sent straight at 3 without a crit's random bonus. */
	static float loss(ItemStack bow, ArrowKind kind, Consumer<Mob> ready) {
		Mob z = zombie(4500.5, 5);
		ready.accept(z);
		var a = fire(bow, kind, 20);
		// With no crit and a fixed speed of 3 along +z, two calls with the same bow and ammo lose
		// the same health and compare with assertEquals.
		a.setCritArrow(false);
		a.setDeltaMovement(0, 0, 3);
		fly(a);
		z.discard();
		// 20 is a fresh zombie's health, so this is the damage taken.
		return 20 - z.getHealth();
	}

	/**
	 * Throws if the effect is absent, which fails the test.
	 */
	static int amp(LivingEntity e, Holder<MobEffect> h) { return e.getEffect(h).getAmplifier(); }

	@AfterEach
	void undo() {
		// Only entities between x 4000 and 5000 go, other than the player.
		for (Entity e : G.level.getEntities()) if (e.getX() > 4000 && e.getX() < 5000 && e != P) e.discard();
		for (int i = 0; i < 3; i++) G.give(P, i, ItemStack.EMPTY);
		// The keys are copied because removeEffect changes the map being looped over.
		for (var h : List.copyOf(P.getActiveEffectsMap().keySet())) P.removeEffect(h);
		// Clears z 0 to 29, the span every test builds in.
		for (int z = 0; z < 30; z++) put(z, Blocks.AIR);
		P.setNoGravity(false);
		P.setPos(HOME);
		P.setDeltaMovement(V);
	}

	@Test
	void drawAndFire() {
		ItemStack iron = bow(BowKind.IRON), copper = arrows(COPPER), eternium = arrows(ETERNIUM);
		assertNull(fire(iron, copper, 1));
		var a = fire(iron, copper, 40);
		// Iron bow, copper arrow, 40-tick draw: base damage 6, speed about 3, crit.
		assertEquals(6, a.getBaseDamage());
		assertEquals(3, a.getDeltaMovement().length(), 0.1);
		assertTrue(a.isCritArrow());
		fire(enchant(bow(), Enchantments.INFINITY, 1), eternium, 20);
		fire(bow(BowUpgrade.ADVANCED_INFINITY), copper, 20);
		// An ender bow fires no copper arrow.
		assertNull(fire(bow(BowKind.ENDER), copper, 20));
		P.getAbilities().instabuild = true;
		ItemStack creative = bow(BowKind.IRON);
		fire(creative, copper, 20);
		P.getAbilities().instabuild = false;
		// Infinity keeps eternium, ADVANCED_INFINITY and creative copper
		assertEquals(5, eternium.getCount() + copper.getCount());
		// The iron bow lost one point for its one real shot; the creative bow lost none.
		assertEquals(List.of(1, 0), List.of(iron.getDamageValue(), creative.getDamageValue()));
	}

	@Test
	void pullBuffs() {
		ItemStack wind = bow(BowKind.WIND);
		fire(wind, STARTER, 1);
		fire(bow(BowKind.GAIA), STARTER, 1);
		// After one tick each, wind gives speed amplifier 1, gaia cage 0 and resistance 4.
		assertEquals(List.of(1, 0, 4), List.of(amp(P, SPEED), amp(P, CAGE.getHolder().get()), amp(P, RESISTANCE)));
		assertTrue(wind.get(DataComponents.USE_EFFECTS).canSprint());
		P.addEffect(new MobEffectInstance(QUICK_PULL.getHolder().get(), 200), P);
		int n = G.level.sounds.size();
		fire(bow(BowUpgrade.DOUBLE_CHARGE), STARTER, 28);
		// Sounds before the shot are skipped, so only this double-charge draw under quick pull
		// counts: one amethyst break.
		assertEquals(1, G.level.sounds.stream().skip(n).filter(s -> s.sound() == net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_BREAK).count());
	}

	@Test
	void flight() {
		var a = fire(bow(BowKind.SNIPER), STARTER, 40);
		var v = a.getDeltaMovement();
		for (int i = 0; i < 40; i++) G.tickServer();
		// A sniper arrow keeps its exact velocity for 40 ticks, then is removed on the next.
		assertEquals(v, a.getDeltaMovement());
		G.tickServer();
		assertTrue(a.isRemoved());
		// in water a poseidite arrow keeps more of its speed than a plain one
		for (int z = 0; z < 30; z++) put(z, Blocks.WATER);
		double[] kept = new double[2];
		for (int i = 0; i < 2; i++) {
			var w = fire(bow(), i == 0 ? POSEIDITE : STARTER, 20);
			double v0 = w.getDeltaMovement().length();
			G.tickServer();
			// Fraction of speed kept over one tick in the water row.
			kept[i] = w.getDeltaMovement().length() / v0;
		}
		assertTrue(kept[0] > kept[1] + 0.2);
	}

	@Test
	void hitLiving() {
		Mob z = hit(bow(BowUpgrade.PUNCH), IRON);
		// (2 + 1) x 3 and a crit's up to 6; punch 3 + 1 push 4 x 0.6
		assertTrue(z.getHealth() <= 11 && z.getHealth() >= 4);
		// Push along +z must end at 2.4 within 0.05.
		assertEquals(2.4, z.getDeltaMovement().z, 0.05);
		Datapacks.EXTRA_PACKS.add(java.nio.file.Path.of("src/test/resources/shooting"));
		G.reload();
		z = hit(enchant(bow(BowKind.SEAL, BowUpgrade.WEAK), ResourceKey.create(Registries.ENCHANTMENT, L2ArcheryArrows.id("venom")), 2), ArrowKind.WITHER);
		// Dropping the extra pack and reloading again leaves later tests without the venom
		// enchantment.
		Datapacks.EXTRA_PACKS.removeLast();
		G.reload();
		// venom at level 2: 0 + 1, 100 + 40
		assertEquals(List.of(0, 0, 0, 1, 140), List.of(amp(z, SLOWNESS), amp(z, WEAKNESS), amp(z, MobEffects.WITHER), amp(z, POISON), z.getEffect(POISON).getDuration()));
		// fire from a cursed fire arrow and a flame bow, bleed from a tearing arrow
		assertTrue(hit(bow(), CURSED_FIRE).getRemainingFireTicks() > 100 && hit(bow(BowKind.FLAME), STARTER).isOnFire());
		assertTrue(hit(bow(), TEARING).hasEffect(BLEED.getHolder().get()));
		// The ender hit leaves the zombie 5 blocks on the player's -z side.
		assertEquals(-5, hit(bow(), ENDER).getZ() - P.getZ());
		assertTrue(hit(bow(), VOID).isDeadOrDying());
	}

	@Test
	void hitsBypassArmorMagicAndInvulnerability() {
		Consumer<Mob> armor = z -> z.getAttribute(Attributes.ARMOR).setBaseValue(10);
		// Armor 10 changes nothing for a wither arrow.
		assertEquals(loss(bow(), ArrowKind.WITHER, z -> {}), loss(bow(), ArrowKind.WITHER, armor));
		assertEquals("l2archery:arrow-bypass_armor", hurtBy);
		// Copper damage, unlike wither, is cut by the same armor.
		assertTrue(loss(bow(), COPPER, armor) < loss(bow(), COPPER, z -> {}));
		Consumer<Mob> resistance = z -> z.addEffect(new MobEffectInstance(RESISTANCE, 200, 1), null);
		// Resistance II does not reduce dispel damage.
		assertEquals(loss(bow(), DISPEL, z -> {}), loss(bow(), DISPEL, resistance));
		ItemStack voidBow = bow(BowKind.VOID);
		assertEquals(0, loss(bow(BowKind.IRON), COPPER, z -> z.setInvulnerable(true)));
		// The void bow is held at the firing spot when AimSync sends the zombie's UUID, before
		// fire gives it again; its shot must still hurt the invulnerable zombie.
		assertTrue(loss(voidBow, COPPER, z -> {
			z.setInvulnerable(true);
			P.setPos(4500.5, 100, 0);
			G.give(P, 0, voidBow);
			AimSync.accept((net.minecraft.server.level.ServerPlayer) P, z.getUUID());
		}) > 0);
	}

	@Test
	void powerCountsOnHit() {
		assertTrue(loss(enchant(bow(), Enchantments.POWER, 2), STARTER, z -> {}) > loss(bow(), STARTER, z -> {}));
	}

	@Test
	void hitBlock() {
		put(6, Blocks.STONE);
		// Runs first so the void arrow removes the stone at z 6 before the ender arrow flies.
		fly(fire(bow(), VOID, 20));
		put(7, Blocks.STONE);
		fly(fire(bow(), ENDER, 20));
		// void took the block at 6
		assertEquals(7, P.getZ(), 0.01);
	}

	@Test
	void explosions() {
		put(10, Blocks.STONE);
		Mob z = zombie(4502, 10);
		fly(fire(bow(BowUpgrade.HARM), STORM, 20));
		// The storm arrow meets the stone at z 10; the zombie at x 4502 ends at 14, unmoved,
		// credited to the player.
		assertEquals(14, z.getHealth());
		assertEquals(Vec3.ZERO, z.getDeltaMovement());
		assertSame(P, z.getLastHurtByPlayer());
		z = zombie(4502, 10);
		List<Entity> spared = List.of(G.add(new net.minecraft.world.entity.item.ItemEntity(G.level, 4502, 100, 10, arrows(STARTER))),
				G.spawn(EntityTypes.EXPERIENCE_ORB, 4502, 100, 10), G.spawn(EntityTypes.OAK_BOAT, 4502, 100, 10), G.spawn(EntityTypes.MINECART, 4502, 100, 10));
		spared.forEach(e -> e.setNoGravity(true));
		fly(fire(bow(BowUpgrade.EXPLOSION_BREAKER), TNT, 20));
		// The TNT blast must neither remove nor push the item, orb, boat or minecart, while it
		// hurts and pushes the zombie and clears the stone.
		for (Entity e : spared) assertTrue(!e.isRemoved() && e.getDeltaMovement().equals(Vec3.ZERO));
		assertTrue(z.getHealth() < 20 && z.getDeltaMovement().length() > 0);
		assertTrue(G.level.getBlockState(new BlockPos(4500, 101, 10)).isAir());
	}

	@Test
	void saveAndLoad() {
		var a = fire(bow(BowKind.IRON, BowUpgrade.DAMAGE), GOLD, 20);
		var b = L2ArcheryArrows.ARROW.get().create(G.level);
		var io = new net.minecraft.world.level.storage.JsonValueIO();
		// Saving to JSON and loading into a fresh arrow must keep the kind and the bow snapshot.
		a.saveWithoutId(io);
		b.load(io);
		assertEquals(GOLD, b.kind());
		assertTrue(ItemStack.matches(a.bowSnapshot(), b.bowSnapshot()));
	}

	@Test
	void dispenser() {
		put(20, Blocks.DISPENSER);
		put(15, Blocks.STONE);
		ItemStack copper = arrows(COPPER), plain = enchant(new ItemStack(Items.BOW), Enchantments.INFINITY, 1), eternium = arrows(ETERNIUM);
		DispenserBlock.dispense(G.level, new BlockPos(4500, 101, 20), copper);
		var a = last();
		fly(a);
		P.setPos(a.position());
		P.setDeltaMovement(Vec3.ZERO);
		G.tickServer();
		assertTrue(a.isRemoved());
		// Dispensing took one arrow; picking it back up from the stone at z 15 does not refill
		// this stack.
		assertEquals(2, copper.getCount());
		fire(plain, eternium, 20);
		fire(plain, copper, 20);
		// Of the two infinity-bow shots, exactly one uses its arrow: 3 + 2 becomes 4.
		assertEquals(4, eternium.getCount() + copper.getCount());
	}

	@Test
	void skeleton() {
		var sk = G.spawn(EntityTypes.SKELETON, 4500, 100, 30);
		Mob z = zombie(4500, 45);
		sk.setNoGravity(true);
		sk.setItemSlot(EquipmentSlot.MAINHAND, bow());
		sk.setTarget(z);
		// Twenty ticks give the skeleton at z 30 time to shoot at the zombie at z 45.
		for (int i = 0; i < 20; i++) G.tickServer();
		var a = last();
		// no spread, speed 3 / 3 x 1.6
		assertTrue(a.isCritArrow() && a.entityTags().isEmpty());
		// Within 1e-6 of 1.6.
		assertEquals(1.6, a.getDeltaMovement().length(), 1e-6);
		fly(a);
		assertTrue(z.getHealth() < 20);
	}
}
