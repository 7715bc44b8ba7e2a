/*
 * Defines each bow upgrade with a stored id, a group and stat modifiers. Zoom, damage and speed
 * are multipliers, while fovTime and punch are added, and the two-argument constructor supplies
 * neutral values. The group drives exclusivity in BowData.allow; only "potion" and "flight" may
 * repeat.
 */
package dev.valvalia.l2archery.forge26;

public enum BowUpgrade {
	MAGNIFY_2("magnify_x2", "stat:fov", 2f, 10, 1f, 0, 1f),
	MAGNIFY_4("magnify_x4", "stat:fov", 4f, 30, 1f, 0, 1f),
	MAGNIFY_8("magnify_x8", "stat:fov", 8f, 50, 1f, 0, 1f),
	DAMAGE("damage", "stat:damage", 1f, 0, 2f, 0, 1f),
	SUPER_DAMAGE("super_damage", "stat:damage", 1f, 0, 3f, 0, 1f),
	PUNCH("punch", "stat:punch", 1f, 0, 1f, 3, 1f),
	GLOW("glow", "glow"),
	ANTI_GRAVITY("anti_gravity", "flight"),
	EXPLOSION("explosion", "explosion"),
	/**
	 * The stored id differs from the constant name here, as with SLOW_FALL's "levitation", so
	 * persisted data uses the id strings.
	 */
	ENDER("void", "ender"),
	RAILGUN("railgun", "stat:speed", 1f, 1, 1f, 0, 100f),
	FLUX("flux_up", "flux"),
	DOUBLE_CHARGE("double_charge", "double"),
	ADVANCED_INFINITY("advanced_infinity", "infinity"),
	EXPLOSION_BREAKER("explosion_breaker", "break"),

	SOUL_FIRE("soul_fire", "potion"),
	FROZEN("frozen", "potion"),
	BLACKSTONE("blackstone", "potion"),
	HARM("harm", "potion"),
	HEAL("heal", "potion"),
	GLOWING("glowing", "potion"),
	LEVITATE("levitate", "potion"),
	SLOW_FALL("levitation", "potion"),
	SLOW("slowness", "potion"),
	POISON("poison", "potion"),
	WITHER("wither", "potion"),
	WEAK("weak", "potion"),
	CORROSION("corrosion", "potion"),
	CURSE("curse", "potion"),
	CLEANSE("cleanse", "potion");

	public final String id;
	public final String group;
	public final float zoom;
	public final float damage;
	public final float speed;
	public final int fovTime;
	public final int punch;

	BowUpgrade(String id, String group) {
		this(id, group, 1f, 0, 1f, 0, 1f);
	}

	/**
	 * The parameter order is zoom, fovTime, damage, punch, speed, which differs from the field
	 * order.
	 */
	BowUpgrade(String id, String group, float zoom, int fovTime, float damage, int punch, float speed) {
		this.id = id;
		this.group = group;
		this.zoom = zoom;
		this.fovTime = fovTime;
		this.damage = damage;
		this.punch = punch;
		this.speed = speed;
	}

	/**
	 * Both "l2archery:damage" and "damage" resolve to DAMAGE because the 10-character prefix is
	 * stripped. An unknown id throws, and BowData.upgrades swallows that.
	 */
	public static BowUpgrade fromId(String id) {
		if (id.startsWith("l2archery:")) id = id.substring(10);
		for (BowUpgrade upgrade : values())
			if (upgrade.id.equals(id)) return upgrade;
		throw new IllegalArgumentException("Unknown L2 upgrade: " + id);
	}

	/**
	 * True only for the four stat groups: fov, damage, punch and speed.
	 */
	public boolean stat() {
		return group.startsWith("stat:");
	}

	public boolean repeatable() {
		return group.equals("potion") || group.equals("flight");
	}
}
