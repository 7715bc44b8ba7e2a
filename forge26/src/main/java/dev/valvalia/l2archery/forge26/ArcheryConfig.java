/*
 * Builds the common Forge config spec for arrow and material tuning. The first seven values go in
 * a "materials" section, and the cleanse and fire-charge settings sit at the top level. Every
 * value is read later through its static handle.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ArcheryConfig {
	public static final ForgeConfigSpec SPEC;

	public static final ForgeConfigSpec.IntValue BELOW_VOID;
	public static final ForgeConfigSpec.IntValue PHANTOM_HEIGHT;
	public static final ForgeConfigSpec.IntValue EXPLOSION_DAMAGE;
	public static final ForgeConfigSpec.IntValue SPACE_DAMAGE;
	public static final ForgeConfigSpec.IntValue CLEANSE_PREDICATE;
	public static final ForgeConfigSpec.IntValue FIRE_CHARGE_POWER;

	public static final ForgeConfigSpec.DoubleValue WIND_SPEED;
	public static final ForgeConfigSpec.DoubleValue MOB_TYPE_BONUS;
	public static final ForgeConfigSpec.BooleanValue ALLOW_MOD_BAN_SPACE_SHARD;
	public static final ForgeConfigSpec.BooleanValue FIRE_CHARGE_BREAK;

	static {
		ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
		// Keys defined between push and pop are nested under "materials". The pop must come before
		// the top-level keys.
		b.push("materials");
		BELOW_VOID = b.defineInRange("belowVoid", 16, 0, 128);
		PHANTOM_HEIGHT = b.defineInRange("phantomHeight", 200, 0, 10000);
		EXPLOSION_DAMAGE = b.defineInRange("explosionDamage", 80, 1, 10000);
		// The default works out to 16384, with an allowed range of 1 to 1000000.
		SPACE_DAMAGE = b.defineInRange("spaceDamage", 128 * 128, 1, 1000000);
		// This is a double limited to 0.1 to 100, so it can never be zero.
		WIND_SPEED = b.defineInRange("windSpeed", 10.0, 0.1, 100.0);
		MOB_TYPE_BONUS = b.defineInRange("mobTypeBonus", 1.0, 0.0, 1000.0);
		ALLOW_MOD_BAN_SPACE_SHARD = b.define("allowModBanSpaceShard", true);
		b.pop();
		CLEANSE_PREDICATE = b.comment("0: retain skill effects; 1: also beneficial; 2: also neutral. Original LC default is 0.")
				.defineInRange("cleansePredicate", 0, 0, 2);
		// The power is limited to 1 to 10, with 2 as the default. The block-breaking toggle on the
		// next line is a plain boolean.
		FIRE_CHARGE_POWER = b.defineInRange("strongFireChargePower", 2, 1, 10);
		FIRE_CHARGE_BREAK = b.define("strongFireChargeBreakBlock", true);
		SPEC = b.build();
	}
}
