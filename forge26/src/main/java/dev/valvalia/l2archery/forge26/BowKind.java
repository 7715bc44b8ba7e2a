/*
 * Lists the bow types, each with an id, a rank and constructor stats. The numeric accessors look
 * up "bow_stats" by id through ArcheryStats.stat with fixed defaults rather than reading the
 * fields. BowData and BowEnergy read rank directly to compute upgrade slots and energy capacity.
 * Special behaviours such as no gravity, glow aim, ender aim and explosions are fixed per constant
 * by identity checks.
 */
package dev.valvalia.l2archery.forge26;

public enum BowKind {
	STARTER("starter_bow", 0, 600, 0, 0, 20, 3, 20, 0.15f),
	IRON("iron_bow", 1, 1200, 3, 0, 40, 3, 40, 0.15f),
	MASTER("master_bow", 1, 1200, 1, 0, 20, 3, 20, 0.3f),
	SNIPER("glow_aim_bow", 1, 300, 0, 0, 40, 3, 40, 0.15f),
	LENS("magnify_bow", 2, 300, 0, 0, 40, 3, 60, 0.9f),
	ENDER("ender_aim_bow", 2, 600, 0, 0, 20, 3, 20, 0.15f),
	EAGLE("eagle_bow", 2, 600, 6, 2, 40, 3, 40, 0.15f),
	WIND("wind_bow", 3, 600, 0, 1, 10, 3.9f, 10, 0.15f),
	EXPLOSION("explosion_bow", 2, 300, 0, 0, 20, 3, 20, 0.15f),
	FLAME("flame_bow", 2, 600, 0, 0, 20, 3, 20, 0.15f),
	FROST("froze_bow", 2, 600, 0, 0, 20, 3, 20, 0.15f),
	STORM("storm_bow", 2, 600, 0, 0, 20, 3, 20, 0.15f),
	SEAL("slow_bow", 2, 600, 0, 0, 20, 3, 20, 0.15f),
	WINTER("winter_bow", 3, 600, 0, 0, 20, 3, 20, 0.15f),
	TURTLE("turtle_bow", 2, 600, 6, 0, 40, 3, 40, 0.15f),
	EARTH("earth_bow", 2, 600, 10, 0, 60, 3, 60, 0.15f),
	GAIA("gaia_bow", 3, 600, 16, 0, 80, 3, 80, 0.15f),
	VOID("void_bow", 3, 300, 0, 0, 20, 3, 20, 0.15f),
	SUN("sun_bow", 3, 600, 0, 0, 20, 3, 20, 0.15f);

	public final String id;
	public final int rank;
	public final int durability;
	public final int punch;
	public final int pullTime;
	public final int fovTime;
	public final float damage;
	public final float speed;
	public final float fov;

	/**
	 * The arguments come in a different order from the field declarations, with damage fourth and
	 * fov last, so read a constant's values by this signature.
	 */
	BowKind(String id, int rank, int durability, float damage, int punch, int pullTime, float speed, int fovTime, float fov) {
		this.id = id;
		this.rank = rank;
		this.durability = durability;
		this.damage = damage;
		this.punch = punch;
		this.pullTime = pullTime;
		this.speed = speed;
		this.fovTime = fovTime;
		this.fov = fov;
	}

	/**
	 * The default is used when no stat entry exists; a damage of 0 blocks damage upgrades in
	 * BowData.allow.
	 */
	public float damage() {
		return (float) ArcheryStats.stat("bow_stats", id, "damage", 0.0);
	}

	public int punch() {
		return (int) ArcheryStats.stat("bow_stats", id, "punch", 0.0);
	}

	public float speed() {
		return (float) ArcheryStats.stat("bow_stats", id, "speed", 3.0);
	}

	public int pullTime() {
		return (int) ArcheryStats.stat("bow_stats", id, "pull_time", 20.0);
	}

	public int fovTime() {
		return (int) ArcheryStats.stat("bow_stats", id, "fov_time", 20.0);
	}

	/**
	 * A fov close to 0.9 makes BowData refuse zoom upgrades.
	 */
	public float fov() {
		return (float) ArcheryStats.stat("bow_stats", id, "max_fov", 0.15);
	}

	public boolean noGravity() {
		return this == SNIPER || this == LENS || this == WIND;
	}

	public boolean glowAim() {
		return this == SNIPER || this == LENS;
	}

	public boolean enderAim() {
		return this == ENDER || this == VOID;
	}

	/**
	 * Any positive radius makes the kind own its explosion, overriding the upgrade and the
	 * enchantment in BowData.
	 */
	public float explosionRadius() {
		return this == EXPLOSION || this == STORM || this == WINTER ? 3 :
				this == SUN ? 4 : 0;
	}

	public boolean damagingExplosion() {
		// STORM and WINTER explode with radius 3 but are not damaging.
		return this == EXPLOSION || this == SUN;
	}
}
