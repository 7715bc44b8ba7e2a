// Stand-in for Minecraft's DamageSources: builds sources from the loaded damage types.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public class DamageSources {
	public static final ResourceKey<DamageType> ARROW = key("arrow"), EXPLOSION = key("explosion"),
			PLAYER_ATTACK = key("player_attack"), FELL_OUT_OF_WORLD = key("fell_out_of_world"),
			IN_FIRE = key("in_fire"), MAGIC = key("magic");

	private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name)); }

	/** Looks the type up in the data registry now, so it sees the latest load. */
	public DamageSource source(ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
		// Builds a new source from the global registry on every call, where Minecraft's
		// DamageSources takes a RegistryAccess in its constructor and builds fixed ones like
		// inFire and magic once there.
		return new DamageSource(RegistryAccess.INSTANCE.lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(type), direct, causing);
	}

	public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) { return source(ARROW, arrow, owner); }

	public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) { return source(EXPLOSION, direct, causing); }

	public DamageSource playerAttack(Player player) { return source(PLAYER_ATTACK, player, player); }

	public DamageSource fellOutOfWorld() { return source(FELL_OUT_OF_WORLD, null, null); }

	public DamageSource inFire() { return source(IN_FIRE, null, null); }

	public DamageSource magic() { return source(MAGIC, null, null); }
}
