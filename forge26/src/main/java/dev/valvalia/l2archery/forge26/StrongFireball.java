/*
 * A fireball that flies in a straight line at constant speed and cannot be picked, damaged or set
 * burning. It explodes on its first hit or is removed after 200 server ticks. Its explosion spares
 * entities that ArrowExplosion marks protected. Power and block interaction come from the config.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.hurtingprojectile.Fireball;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class StrongFireball extends Fireball {

	/**
	 * Counts server ticks only; it is never incremented on the client.
	 */
	private int life;

	public StrongFireball(EntityType<? extends StrongFireball> type, Level level) {
		super(type, level);
		this.accelerationPower = 0;
	}

	@Override
	protected float getInertia() {
		return 1;
	}

	@Override
	protected boolean shouldBurn() {
		return false;
	}

	@Override
	public boolean isPickable() {
		return false;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Refuses every damage source, so attacks can neither destroy nor redirect it.
		return false;
	}

	@Override
	public void tick() {
		super.tick();
		if (!level().isClientSide() && ++life >= 200) discard();
	}

	@Override
	protected void onHit(HitResult hit) {
		super.onHit(hit);
		if (!level().isClientSide()) {
			Vec3 location = hit.getLocation();
			// Protected entities take neither damage nor knockback. Everything else gets default
			// treatment.
			ExplosionDamageCalculator context = new ExplosionDamageCalculator() {
				@Override
				public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
					return !ArrowExplosion.protectedEntity(entity);
				}

				@Override
				public float getKnockbackMultiplier(Entity entity) {
					return ArrowExplosion.protectedEntity(entity) ? 0 : 1;
				}
			};
			// The explosion never starts fires. It can affect blocks only when the break option is
			// enabled, and otherwise uses no block interaction.
			level().explode(
					this, damageSources().explosion(this, getOwner()), context, location,
					ArcheryConfig.FIRE_CHARGE_POWER.get(), false,
					ArcheryConfig.FIRE_CHARGE_BREAK.get() ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE
			);
			discard();
		}
	}
}
