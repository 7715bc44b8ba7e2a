/*
 * A fixed table of arrow kinds, each with a string id, a blast radius, a hurt flag, an
 * infinityLevel and optional extra damage and punch values. The extraDamage() and punch() methods
 * read their values from the arrow_stats table, keyed by id. damageType() names a bypassing damage
 * type for a few kinds.
 */
package dev.valvalia.l2archery.forge26;

/** The fixed arrow roster. radius>0 explodes; hurt=false makes the blast harmless. */
public enum ArrowKind {
    STARTER("starter_arrow", 0.0F, true, 2),
    EXPLOSION("tnt_arrow_lv1", 2.0F, true, 1),
    TNT("tnt_arrow_lv2", 4.0F, true, 0),
    END_CRYSTAL("tnt_arrow_lv3", 6.0F, true, 0),
    ENDER("ender_arrow", 0.0F, true, 0),
    ANTI_GRAVITY("no_fall_arrow", 0.0F, true, 1),
    STORM("storm_arrow", 3.0F, false, 1),
    COPPER("copper_arrow", 0.0F, true, 1, 1, 0),
    IRON("iron_arrow", 0.0F, true, 1, 1, 1),
    GOLD("gold_arrow", 0.0F, true, 1, 2, 3),
    OBSIDIAN("obsidian_arrow", 0.0F, true, 1, 2, 0),
    DIAMOND("diamond_arrow", 0.0F, true, 1, 4, 0),
    QUARTZ("quartz_arrow", 0.0F, true, 1, 3, 0),
    SOUL_FIRE("fire_arrow_lv1", 0.0F, true, 1),
    CURSED_FIRE("fire_arrow_lv2", 0.0F, true, 0),
    FROST("frozen_arrow", 0.0F, true, 1),
    STONE_CAGE("blackstone_arrow", 0.0F, true, 1),
    ACID("acid_arrow", 0.0F, true, 1),
    WITHER("wither_arrow", 0.0F, true, 1),
    DESTROYER("destroyer_arrow", 0.0F, true, 0, 8, 0),
    DISPEL("dispell_arrow", 0.0F, true, 0),
    VOID("void_arrow", 0.0F, true, 0),
    TOTEMIC("totemic_gold_arrow", 0.0F, true, 0, 3, 3),
    POSEIDITE("poseidite_arrow", 0.0F, true, 0, 4, 1),
    SHULKERATE("shulkerate_arrow", 0.0F, true, 0, 4, 0),
    SCULKIUM("sculkium_arrow", 0.0F, true, 0, 6, 0),
    ETERNIUM("eternium_arrow", 0.0F, true, 2, 4, 0),
    TEARING("tearing_arrow", 0.0F, true, 0, 5, 0);

    public final String id;
    public final float radius;
    public final boolean hurt;
    public final int infinityLevel;
    public final float extraDamage;
    public final int punch;

    /**
     * Short form for kinds without extra stats: damage and punch both default to 0, as for
     * STARTER.
     */
    ArrowKind(String id, float radius, boolean hurt, int infinity) {
        this(id, radius, hurt, infinity, 0F, 0);
    }

    /**
     * The six-argument form adds extraDamage and then punch: COPPER gets 1 and 0, GOLD gets 2 and
     * 3.
     */
    ArrowKind(String id, float radius, boolean hurt, int infinity, float damage, int punch) {
        this.id = id;
        this.radius = radius;
        this.hurt = hurt;
        this.infinityLevel = infinity;
        this.extraDamage = damage;
        this.punch = punch;
    }

    /** Reverse lookup by id. */
    public static ArrowKind fromId(String id) {
        // A linear scan over all kinds. An unknown or null id matches none of them and ends in the
        // exception.
        for (ArrowKind kind : values())
            if (kind.id.equals(id)) return kind;
        throw new IllegalArgumentException("Unknown L2 arrow kind: " + id);
    }

    public float extraDamage() {
        // Returns 0.0 when the table has no damage entry for this id.
        return (float) ArcheryStats.stat("arrow_stats", id, "damage", 0.0);
    }

    public int punch() {
        // The stat is truncated toward zero, so a stored 1.9 gives punch 1.
        return (int) ArcheryStats.stat("arrow_stats", id, "punch", 0.0);
    }

    /** Name of the bypassing damage type for this kind's hit, or null for plain arrow damage. */
    public String damageType() {
        // SCULKIUM's name joins both the armor and the magic bypass suffixes.
        return switch (this) {
            case WITHER -> "arrow-bypass_armor";
            case DISPEL -> "arrow-bypass_magic";
            case VOID -> "arrow-bypass_invul";
            case SCULKIUM -> "arrow-bypass_armor-bypass_magic";
            default -> null;
        };
    }
}
