// Stand-in for Minecraft's ExplosionDamageCalculator: decides per entity whether a blast hurts and pushes it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class ExplosionDamageCalculator {
	public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
		return true;
	}

	public float getKnockbackMultiplier(Entity entity) {
		return 1;
	}
}
