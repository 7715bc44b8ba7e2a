/*
 * Sets an arrow's launch direction toward a target, leading its motion or, for slimes, aiming at
 * the ground below them, then raising the aim to offset gravity.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

public final class MobShootHelper {
	public static void aim(LivingEntity target, SpecialArrow entity, double velocity, double gravity) {
		// The offset runs from the arrow to the target's mid-height.
		double dx = target.getX() - entity.getX();
		double dy = target.getY(0.5) - entity.getY();
		double dz = target.getZ() - entity.getZ();
		double dS = dx * dx + dy * dy + dz * dz;
		boolean aimedAtGround = false;
		// slimes are aimed at the ground below them instead of leading their motion
		if (target instanceof Slime) {
			var clip = target.level().clip(new ClipContext(
					target.position(), target.position().add(0, -3, 0),
					ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, target
			));
			if (clip.getType() == HitResult.Type.BLOCK) {
				dy += clip.getLocation().y - target.getY();
				aimedAtGround = true;
			}
		}
		// Lead uses the straight-line flight time: distance over speed, times the target's current
		// movement.
		if (!aimedAtGround) {
			double time = Math.sqrt(dS) / velocity;
			var v = target.getDeltaMovement();
			dx += v.x * time;
			dy += v.y * time;
			dz += v.z * time;
		}
		double dist2 = dx * dx + dy * dy + dz * dz;
		// gravity compensation: solve for flight time and raise the aim accordingly
		if (gravity > 0 && dist2 > velocity * velocity * 4) {
			// The quadratic is solved for the squared flight time. For example, with gravity 0.05,
			// speed 3 and a level target 30 away, this gives about 100.8 (about 10 ticks), so dy
			// rises by about 2.52.
			double a = gravity * gravity / 4;
			double b = dy * gravity - velocity * velocity;
			double c = dist2;
			double sq = b * b - 4 * a * c;
			if (sq > 0) {
				double t1 = (-b + Math.sqrt(sq)) / (2 * a);
				double t2 = (-b - Math.sqrt(sq)) / (2 * a);
				if (t1 > 0 || t2 > 0) {
					// The smaller positive root is used. If no root is positive, or the target is
					// within two ticks of travel, the shot goes straight.
					double t = (t1 > 0 ? t2 > 0 ? Math.min(t1, t2) : t1 : t2);
					dy += gravity * t / 2;
					entity.shoot(dx, dy, dz, (float) velocity, 0);
					return;
				}
			}
		}
		entity.shoot(dx, dy, dz, (float) velocity, 0);
	}
}
