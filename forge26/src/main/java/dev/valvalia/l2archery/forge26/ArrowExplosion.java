/*
 * Runs an exploding SpecialArrow's blast through the level's own explosion, with this calculator
 * deciding for each entity whether it is hurt and pushed. Every explode call builds a fresh
 * calculator, so the identity set of already-affected entities lasts for exactly one blast.
 */
package dev.valvalia.l2archery.forge26;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The blast of an exploding arrow. On top of a plain explosion:
 * <ul>
 *   <li>entity damage and knockback are gated by the arrow's {@code explosionHurts()} and skip
 *       items, experience orbs, hanging entities, boats and minecarts;</li>
 *   <li>living entities hit are flagged as last hurt by the owning player, and each receives the
 *       arrow's blast effects once.</li>
 * </ul>
 */
public final class ArrowExplosion extends ExplosionDamageCalculator {

    private final SpecialArrow arrow;
    private final Set<Entity> affected = Collections.newSetFromMap(new IdentityHashMap<>());

    private ArrowExplosion(SpecialArrow arrow) {
        this.arrow = arrow;
    }

    public static void explode(SpecialArrow arrow, Vec3 pos) {
        // The arrow is the direct source and its owner the cause. No fire is placed, and blocks
        // break only when explosionBreaks() holds.
        arrow.level().explode(arrow, arrow.damageSources().explosion(arrow, arrow.getOwner()),
                new ArrowExplosion(arrow), pos, arrow.explosionRadius(), false,
                arrow.explosionBreaks()
                        ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE);
    }

    public static boolean protectedEntity(Entity entity) {
        return entity instanceof ItemEntity
                || entity instanceof ExperienceOrb
                || entity instanceof HangingEntity
                || entity instanceof AbstractBoat
                || entity instanceof AbstractMinecart;
    }

    @Override
    public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
        // Player credit and blast effects run before the damage gate, so a living entity still
        // gets them when explosionHurts() is false.
        if (entity instanceof LivingEntity living && arrow.getOwner() instanceof Player player)
            // credit the owning player for the blast
            living.setLastHurtByPlayer(player, 100);
        // The set compares by reference, and add returns false on a repeat query, so each living
        // entity receives blast effects at most once per blast.
        if (entity instanceof LivingEntity living && affected.add(entity))
            arrow.applyBlastEffects(living);
        return arrow.explosionHurts() && !protectedEntity(entity);
    }

    @Override
    public float getKnockbackMultiplier(Entity entity) {
        // Mirrors the damage gate, so entities spared from damage are not pushed either.
        return arrow.explosionHurts() && !protectedEntity(entity) ? 1f : 0f;
    }
}
