// Stand-in for Minecraft's Explosion: the facts of one blast, handed to the damage calculator.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record Explosion(Level level, @Nullable Entity source, DamageSource damageSource, Vec3 center, float radius,
		boolean fire, Level.ExplosionInteraction interaction) {
}
