// Stand-in for Minecraft's EntityTypes: the vanilla entity types a run can create, registered under minecraft ids.
package net.minecraft.world.entity;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;

public final class EntityTypes {
	/** Players are made by the host (standin.Game), not by the factory. */
	public static final EntityType<Player> PLAYER = register("player", (t, l) -> {
		// Creating a player throws here. In Minecraft the player type's factory makes nothing, and
		// create gives null.
		throw new UnsupportedOperationException("players join through the host");
	}, MobCategory.MISC, 0.6f, 1.8f);
	/**
	 * Each type from chicken through ghast builds the shared Mob class, with none of its own
	 * Minecraft behaviour.
	 */
	public static final EntityType<Mob> CHICKEN = register("chicken", Mob::new, MobCategory.CREATURE, 0.4f, 0.7f);
	public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, MobCategory.MONSTER, 0.6f, 1.95f);
	public static final EntityType<Mob> PHANTOM = register("phantom", Mob::new, MobCategory.MONSTER, 0.9f, 0.5f);
	public static final EntityType<Mob> DROWNED = register("drowned", Mob::new, MobCategory.MONSTER, 0.6f, 1.95f);
	public static final EntityType<Mob> PIGLIN_BRUTE = register("piglin_brute", Mob::new, MobCategory.MONSTER, 0.6f, 1.95f);
	/**
	 * The elder guardian is 2 × 2 here, while Minecraft sizes it at 1.9975 on each side.
	 */
	public static final EntityType<Mob> ELDER_GUARDIAN = register("elder_guardian", Mob::new, MobCategory.MONSTER, 2f, 2f);
	public static final EntityType<Mob> WITHER = register("wither", Mob::new, MobCategory.MONSTER, 0.9f, 3.5f);
	public static final EntityType<Mob> WARDEN = register("warden", Mob::new, MobCategory.MONSTER, 0.9f, 2.9f);
	public static final EntityType<Mob> GHAST = register("ghast", Mob::new, MobCategory.MONSTER, 4f, 4f);
	public static final EntityType<AbstractSkeleton> SKELETON = register("skeleton", AbstractSkeleton::new, MobCategory.MONSTER, 0.6f, 1.99f);
	public static final EntityType<Enderman> ENDERMAN = register("enderman", Enderman::new, MobCategory.MONSTER, 0.6f, 2.9f);
	public static final EntityType<Slime> SLIME = register("slime", Slime::new, MobCategory.MONSTER, 0.52f, 0.52f);
	public static final EntityType<Plain> SHULKER_BULLET = register("shulker_bullet", Plain::new, MobCategory.MISC, 0.3125f, 0.3125f);
	public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, MobCategory.MISC, 0.5f, 0.5f);
	public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f);
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, MobCategory.MISC, 0.5f, 0.5f);
	public static final EntityType<HangingEntity> PAINTING = register("painting", HangingEntity::new, MobCategory.MISC, 0.5f, 0.5f);
	public static final EntityType<AbstractBoat> OAK_BOAT = register("oak_boat", AbstractBoat::new, MobCategory.MISC, 1.375f, 0.5625f);
	public static final EntityType<AbstractMinecart> MINECART = register("minecart", AbstractMinecart::new, MobCategory.MISC, 0.98f, 0.7f);

	private static <T extends Entity> EntityType<T> register(String name, EntityType.EntityFactory<T> factory, MobCategory category, float w, float h) {
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
		EntityType<T> type = EntityType.Builder.of(factory, category).sized(w, h).build(key);
		RegistryAccess.INSTANCE.registryOrThrow(Registries.ENTITY_TYPE).register(key, type);
		return type;
	}

	/** Forces registration of the constants above. */
	public static void bootstrap() {
	}

	/** A hittable entity with no behaviour of its own (shulker bullets). */
	public static class Plain extends Entity {
		public Plain(EntityType<? extends Plain> type, Level level) { super(type, level); }

		@Override
		public boolean isPickable() { return true; }
	}
}
