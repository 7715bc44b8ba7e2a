/*
 * Materials, the strong fire charge and the recipe types; the pack i7/ brings recipes and a
 * sonic boom, freezing and lightning damage type.
 */
package dev.valvalia.l2archery.forge26;

import static dev.valvalia.l2archery.forge26.ArcheryMaterials.item;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.entity.EntityTypes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;
import standin.*;

class MaterialsTest {
	static final Game G = Play.GAME;
	static final DamageSources SRC = G.level.damageSources();
	/**
	 * An explosion source with no entities.
	 */
	static final DamageSource BOOM = SRC.explosion(null, null);
	/**
	 * Each spawn steps x by 10, so bounding-box searches in drops see one victim's items.
	 */
	static int x = 7000;

	@BeforeAll
	static void load() {
		// The i7 pack is added before every test and removed with a reload after them all.
		Datapacks.EXTRA_PACKS.add(Path.of("src/test/resources/i7"));
		G.reload();
	}

	@AfterAll
	static void unload() {
		Datapacks.EXTRA_PACKS.remove(Path.of("src/test/resources/i7"));
		G.reload();
	}

	static ItemStack st(String name, int n) { return new ItemStack(item(name), n); }

	/**
	 * Strips a count of 1 with the l2complements namespace, so "1 l2complements:void_eye" reads
	 * "void_eye" while "64 minecraft:fire_charge" stays.
	 */
	static String s(Object o) { return o.toString().replace("1 l2complements:", ""); }

	static ServerPlayer player() {
		// A fresh server player with a random id at the next x.
		var p = G.add(new ServerPlayer(G.level, UUID.randomUUID()));
		p.setPos(x += 10, 100, 0);
		return p;
	}

	static String drops(Entity at) {
		String out = "";
		// Every entity within 1 block of the victim is cast to ItemEntity, so only item entities
		// may lie there; all are discarded, then the victim.
		for (Entity e : G.level.getEntities(at, at.getBoundingBox().inflate(1))) {
			out += s(((ItemEntity) e).getItem()) + ",";
			e.discard();
		}
		at.discard();
		return out;
	}

	/**
	 * An arrow source carrying a fresh special arrow of the given kind that is never added to the
	 * level.
	 */
	static DamageSource shot(ArrowKind kind) { return SRC.source(DamageSources.ARROW, new SpecialArrow(G.level, x, 100, 0, ItemStack.EMPTY, kind), null); }

	static <T extends LivingEntity> String dies(EntityType<T> type, double y, Consumer<? super T> set, DamageSource s, float a) {
		// Spawns at the next x, applies the setup, hurts by the amount, and returns the names of
		// what dropped.
		T m = G.spawn(type, x += 10, y, 0);
		set.accept(m);
		G.hurt(m, s, a);
		return drops(m);
	}

	@Test
	void materialsHeldDroppedEaten() {
		var p = player();
		var inv = p.getInventory();
		inv.setItem(0, st("wind_capture_bottle", 2));
		// Speed set to WIND_SPEED / 0.9; after one tick one of the two bottles has become captured
		// wind in slot 1.
		p.setDeltaMovement(ArcheryConfig.WIND_SPEED.get() / 0.9, 0, 0);
		G.tickServer();
		assertEquals("[wind_capture_bottle, captured_wind]", s(List.of(inv.getItem(0), inv.getItem(1))));
		inv.setItem(0, st("life_essence", 1));
		G.use(p, MAIN_HAND);
		G.tick(16);
		// Sixteen ticks of use eat the life essence.
		assertTrue(inv.getItem(0).isEmpty());
		var death = new DamageSource[1];
		// The listener stays registered, but it only records deaths of this player.
		LivingDeathEvent.BUS.addListener(e -> { if (e.getEntity() == p) death[0] = e.getSource(); });
		inv.setItem(0, st("void_eye", 3));
		p.setPos(x, G.level.getMinY() - 1, 0);
		G.tickServer();
		// Below min Y the death source id is void_eye, all three eyes are used, and the player
		// dies.
		assertEquals("void_eye 0 true", death[0].getMsgId() + " " + inv.getItem(0).getCount() + " " + p.isDeadOrDying());
		p.discard();

		var ghast = G.spawn(GHAST, x += 10, 100, 0);
		ghast.addEffect(new MobEffectInstance(ComplementEffects.FLAME.getHolder().orElseThrow(), 100), null);
		// A flaming ghast killed by an explosion leaves its drop as the newest entity.
		G.hurt(ghast, BOOM, 99);
		var drop = (ItemEntity) G.level.getEntities().getLast();
		var twin = G.spawnClient(drop);
		twin.setItem(drop.getItem().copy());
		G.clientLevel.particles.clear();
		G.tick(2);
		// The client copy gives off 20 witch particles over 2 ticks.
		assertEquals(20, G.clientLevel.particles.stream().filter(q -> q.options() == ParticleTypes.WITCH).count());
		// The server drop glows, has no gravity, is silent, lasts 6000 ticks and moves up at
		// 0.2401.
		assertEquals("true true true 6000 0.2401", drop.hasGlowingTag() + " " + drop.isNoGravity() + " " + drop.isSilent() + " "
				+ drop.lifespan + " " + Math.round(drop.getDeltaMovement().y * 1e4) / 1e4);
		drop.discard();
		twin.discard();

		// With apotheosis reported loaded, the space shard tooltip has three lines, the second
		// mentioning 16384; the mod list is reset right after.
		ModList.setLoaded(List.of("l2archery", "apotheosis"));
		var lines = st("space_shard", 1).getTooltipLines(Item.TooltipContext.of(G.level), p, TooltipFlag.NORMAL);
		ModList.setLoaded(List.of("l2archery"));
		assertTrue(lines.size() == 3 && lines.get(1).getString().contains("16384"));
	}

	@Test
	void deathsAndHits() {
		var pa = SRC.playerAttack(G.player);
		var arrow = SRC.source(DamageSources.ARROW, null, G.player);
		var odd = SRC.source(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("i7:odd")), null, null);
		var cage = new MobEffectInstance(ComplementEffects.CAGE.getHolder().orElseThrow(), 100);
		// Each dies() adds one material name and a comma, so the string lists each setup's drop in
		// order.
		assertEquals("resonant_feather,space_shard,void_eye,sun_membrane,storm_core,hard_ice,blackstone_core,guardian_eye,force_field,warden_bone_shard,",
				dies(CHICKEN, 100, m -> {}, odd, 1) + dies(ZOMBIE, 100, m -> {}, arrow, 16384)
				+ dies(ENDERMAN, -79, m -> m.creepy = true, pa, 99)
				+ dies(PHANTOM, 521, m -> m.setRemainingFireTicks(9), pa, 99) + dies(PHANTOM, 100, m -> {}, BOOM, 99)
				+ dies(DROWNED, 100, m -> {}, odd, 99) + dies(PIGLIN_BRUTE, 100, m -> m.addEffect(cage, null), pa, 99)
				+ dies(ELDER_GUARDIAN, 100, m -> {}, odd, 99) + dies(WITHER, 100, m -> {}, arrow, 99) + dies(WARDEN, 100, m -> {}, pa, 99));

		var q = player();
		// Resistance at amplifier 3 lets the player live through an explosion of 80.
		q.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 3), null);
		q.getInventory().setItem(0, st("wind_capture_bottle", 1));
		G.hurt(q, BOOM, 80);
		var bullet = G.spawn(SHULKER_BULLET, x, 100, 1);
		G.interact(q, bullet, MAIN_HAND);
		// The bottle in slot 0 ends as a captured bullet, with an explosion shard in slot 1.
		assertEquals("[captured_shulker_bullet, explosion_shard]", s(List.of(q.getInventory().getItem(0), q.getInventory().getItem(1))));
		q.discard();
		bullet.discard();

		var zombie = G.spawn(ZOMBIE, x, 100, 0);
		var guardian = G.spawn(ELDER_GUARDIAN, x, 100, 0);
		G.hurt(zombie, shot(ArrowKind.TOTEMIC), 4);
		G.level.setRaining(true);
		G.hurt(guardian, shot(ArrowKind.POSEIDITE), 4);
		G.level.setRaining(false);
		// A totemic arrow of 4 leaves the zombie at 12; a poseidite arrow of 4 in rain leaves the
		// elder guardian at 8.
		assertEquals("12.0 8.0", zombie.getHealth() + " " + guardian.getHealth());
		zombie.discard();
		guardian.discard();
	}

	@Test
	void strongFireCharge() {
		var p = player();
		p.getInventory().setItem(0, st("strong_fire_charge", 2));
		G.use(p, MAIN_HAND);
		var ball = (StrongFireball) G.level.getEntities().getLast();
		p.discard();
		// Stone 6 blocks along +z in the ball's path, zombie at 8.
		var stone = BlockPos.containing(x, ball.getY(), 6);
		G.setBlock(stone, Blocks.STONE.defaultBlockState());
		var zombie = G.spawn(ZOMBIE, x, ball.getY(), 8);
		G.tick(2);
		// Fire damage does not hurt the ball, and its velocity stays exactly (0, 0, 1).
		assertFalse(G.hurt(ball, SRC.inFire(), 10));
		assertEquals(new Vec3(0, 0, 1), ball.getDeltaMovement());
		G.tick(5);
		// Five ticks later one charge is used, the ball is gone, the stone is broken and the
		// zombie hurt.
		assertEquals("1 true true true", p.getInventory().getItem(0).getCount() + " " + ball.isRemoved() + " "
				+ G.level.getBlockState(stone).isAir() + " " + (zombie.getHealth() < 20));
		zombie.discard();

		var pos = new BlockPos(7950, 150, 50);
		G.setBlock(pos, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.WEST));
		// A dispenser facing west fires one of the two charges.
		assertEquals(1, DispenserBlock.dispense(G.level, pos, st("strong_fire_charge", 2)).getCount());
		var fired = (StrongFireball) G.level.getEntities().getLast();
		G.tick(199);
		assertFalse(fired.isRemoved());
		G.tick(1);
		// The dispensed ball lasts 199 ticks and is removed on the 200th.
		assertTrue(fired.isRemoved());
	}

	@Test
	void fireBurnsUnlessResistant() {
		var arrows = G.add(new ItemEntity(G.level, x += 10, 100, 0, new ItemStack(Items.ARROW, 9)));
		assertTrue(G.hurt(arrows, SRC.inFire(), 1));
		// Nine arrows in fire give 90 fire charges, split into 64 and 26.
		assertEquals("64 minecraft:fire_charge,26 minecraft:fire_charge,", drops(arrows));
		var eye = G.add(new ItemEntity(G.level, x, 100, 0, st("void_eye", 1)));
		// The void eye ignores explosion damage.
		assertFalse(G.hurt(eye, BOOM, 1));
		eye.discard();
	}

	@Test
	void bowCraftAndEnchantmentIngredient() {
		var power = G.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.POWER);
		var bow = new ItemStack(Items.BOW);
		bow.set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY.with(power, 2));
		var input = CraftingInput.of(2, 1, List.of(new ItemStack(Items.ARROW), bow));
		var recipes = G.server.recipeAccess();
		var out = recipes.getRecipeFor(RecipeType.CRAFTING, input, G.level).orElseThrow().value().assemble(input);
		assertEquals("l2archery:iron_bow 2", out.getItem() + " " + out.getEnchantments().getLevel(power));
		bow.set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY.with(power, 1));
		assertTrue(recipes.getRecipeFor(RecipeType.CRAFTING, input, G.level).isEmpty());
		// A min level of 3 shows three enchanted books and a min level of 7 shows one.
		assertEquals("3 1", books(3) + " " + books(7));
	}

	static int books(int min) {
		// Unquoted keys and single quotes are accepted by the Gson parser.
		var json = JsonParser.parseString("{type:'l2archery:enchantment',enchantment:'minecraft:power',min_level:" + min + "}");
		return ((SlotDisplay.Composite) Ingredient.CODEC.decode(json).display()).contents().size();
	}

	/** The pack's burnt recipe, and "kept" while its condition holds. */
	static int burnt() { return G.server.recipeAccess().recipeMap().byType(BurntRecipe.TYPE.get()).size(); }

	@Test
	void configCondition() throws Exception {
		// Two burnt recipes while the condition holds; setting b to false in i7.toml leaves one,
		// and deleting the file then reloading restores the default.
		assertEquals(2, burnt());
		Path toml = FMLPaths.CONFIGDIR.get().resolve("i7.toml");
		Files.writeString(toml, "[a]\nb = false\n");
		G.reload();
		assertEquals(1, burnt());
		Files.delete(toml);
		G.reload();
	}
}
