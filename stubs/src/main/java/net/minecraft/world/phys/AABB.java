// Stand-in for Minecraft's AABB: an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
	public final double minX, minY, minZ, maxX, maxY, maxZ;

	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
		maxZ = Math.max(z1, z2);
	}

	public AABB inflate(double d) {
		return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
	}

	/** Grows the box on the side the vector points to. */
	public AABB expandTowards(Vec3 v) {
		return new AABB(minX + Math.min(v.x(), 0), minY + Math.min(v.y(), 0), minZ + Math.min(v.z(), 0),
				maxX + Math.max(v.x(), 0), maxY + Math.max(v.y(), 0), maxZ + Math.max(v.z(), 0));
	}

	public boolean intersects(AABB o) {
		return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
	}

	public boolean contains(Vec3 v) {
		return v.x() >= minX && v.x() < maxX && v.y() >= minY && v.y() < maxY && v.z() >= minZ && v.z() < maxZ;
	}

	/** Squared distance from the point to the box (0 inside). */
	public double distanceToSqr(Vec3 v) {
		double dx = Math.max(Math.max(minX - v.x(), v.x() - maxX), 0);
		double dy = Math.max(Math.max(minY - v.y(), v.y() - maxY), 0);
		double dz = Math.max(Math.max(minZ - v.z(), v.z() - maxZ), 0);
		return dx * dx + dy * dy + dz * dz;
	}

	/** Where the segment from..to first meets the box (from itself when inside); empty when it misses. */
	public Optional<Vec3> clip(Vec3 from, Vec3 to) {
		// A segment that starts inside the box gives its start point here, whereas Minecraft's
		// AABB.clip tests only entering faces and gives empty.
		double[] t = {0, 1};
		Vec3 d = to.subtract(from);
		boolean hit = slab(from.x(), d.x(), minX, maxX, t) && slab(from.y(), d.y(), minY, maxY, t) && slab(from.z(), d.z(), minZ, maxZ, t);
		return hit ? Optional.of(from.add(d.scale(t[0]))) : Optional.empty();
	}

	private static boolean slab(double start, double delta, double min, double max, double[] t) {
		if (Math.abs(delta) < 1.0E-12) return start >= min && start <= max;
		double a = (min - start) / delta, b = (max - start) / delta;
		t[0] = Math.max(t[0], Math.min(a, b));
		t[1] = Math.min(t[1], Math.max(a, b));
		return t[0] <= t[1];
	}

	@Override
	public String toString() {
		return "AABB[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
	}
}
