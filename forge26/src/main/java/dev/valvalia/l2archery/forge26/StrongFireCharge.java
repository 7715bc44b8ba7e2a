/*
 * Provides a throwable and dispensable fire-charge item that launches StrongFireball entities, and
 * registers that entity type. Both launch paths go through create, which copies the item stack
 * onto the fireball and sets its position and constant velocity. Players spawn it on the server
 * only and consume one item outside creative mode. The dispenser path always consumes one.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class StrongFireCharge extends Item {

	public static final DeferredRegister<EntityType<?>> ENTITIES =
			DeferredRegister.create(Registries.ENTITY_TYPE, "l2complements");

	/**
	 * The entity type is registered under the l2complements namespace, and its key is built
	 * through ComplementEffects.id so both names match.
	 */
	public static final RegistryObject<EntityType<StrongFireball>> ENTITY = ENTITIES.register(
			"strong_fire_charge",
			() -> EntityType.Builder.of(StrongFireball::new, MobCategory.MISC)
					.sized(1, 1).clientTrackingRange(4).updateInterval(10)
					.build(ResourceKey.create(Registries.ENTITY_TYPE, ComplementEffects.id("strong_fire_charge")))
	);

	public StrongFireCharge(Properties properties) {
		super(properties);
	}

	/**
	 * The movement passed in is used unchanged; the fireball's zero acceleration and inertia of 1
	 * keep that velocity.
	 */
	private static StrongFireball create(Level level, ItemStack item, Vec3 position, Vec3 movement) {
		StrongFireball fireball = new StrongFireball(ENTITY.get(), level);
		fireball.setItem(item);
		fireball.setPos(position);
		fireball.setDeltaMovement(movement);
		return fireball;
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack item = player.getItemInHand(hand);
		RandomSource random = player.getRandom();
		// The sound plays on both sides, while the entity is created only on the server, so the
		// client never spawns a duplicate fireball.
		level.playSound(
				player, player.getX(), player.getY(), player.getZ(), SoundEvents.FIRECHARGE_USE,
				SoundSource.PLAYERS, 1, (random.nextFloat() - random.nextFloat()) * 0.2F + 1
		);
		if (!level.isClientSide()) {
			Vec3 look = player.getLookAngle();
			// The spawn point is one look-length ahead of the eye, lowered by 0.1, so it starts
			// clear of the player. Its velocity is the unit look vector.
			StrongFireball fireball = create(level, item, player.getEyePosition().add(0, -0.1, 0).add(look), look);
			fireball.setOwner(player);
			level.addFreshEntity(fireball);
		}
		player.awardStat(Stats.ITEM_USED.get(this));
		// Stat and shrink run on both sides, and creative players keep the item.
		if (!player.getAbilities().instabuild) item.shrink(1);
		return InteractionResult.SUCCESS;
	}

	public static void registerDispenser() {
		DispenserBlock.registerBehavior(ArcheryMaterials.item("strong_fire_charge"), new DefaultDispenseItemBehavior() {
			@Override
			protected ItemStack execute(BlockSource source, ItemStack item) {
				Direction direction = source.state().getValue(DispenserBlock.FACING);
				Position position = DispenserBlock.getDispensePosition(source);
				var random = source.level().getRandom();
				// Each axis is jittered around the dispenser's facing step, then normalized, so
				// dispensed fireballs fly at unit speed in a slightly scattered direction.
				Vec3 movement = new Vec3(
						random.triangle(direction.getStepX(), 0.11485),
						random.triangle(direction.getStepY(), 0.11485),
						random.triangle(direction.getStepZ(), 0.11485)
				).normalize();
				// Starts 0.3 further along the facing than the dispense position.
				Vec3 point = new Vec3(
						position.x() + direction.getStepX() * 0.3,
						position.y() + direction.getStepY() * 0.3,
						position.z() + direction.getStepZ() * 0.3
				);
				source.level().addFreshEntity(create(source.level(), item, point, movement));
				item.shrink(1);
				return item;
			}

			@Override
			protected void playSound(BlockSource source) {
				source.level().levelEvent(1018, source.pos(), 0);
			}
		});
	}
}
