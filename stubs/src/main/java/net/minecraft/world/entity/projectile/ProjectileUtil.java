// Stand-in for Minecraft's ProjectileUtil: the nearest entity along a segment.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
	/** Among entities in the search box passing the filter, the one whose (slightly grown) box the segment meets first, within maxDistSqr. */
	@Nullable
	public static EntityHitResult getEntityHitResult(Entity source, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
		Entity best = null;
		Vec3 bestAt = null;
		double bestDist = maxDistSqr;
		for (Entity e : source.level().getEntities(source, box, filter)) {
			AABB target = e.getBoundingBox().inflate(0.3);
			Optional<Vec3> at = target.contains(from) ? Optional.of(from) : target.clip(from, to);
			if (at.isEmpty()) continue;
			double d = from.distanceToSqr(at.get());
			if (d < bestDist || best == null && d <= bestDist) {
				best = e;
				bestAt = at.get();
				bestDist = d;
			}
		}
		return best == null ? null : new EntityHitResult(best, bestAt);
	}
}
