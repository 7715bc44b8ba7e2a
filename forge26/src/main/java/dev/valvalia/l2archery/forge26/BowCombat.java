/*
 * Static helpers for bow behavior on pull and on hit. The on-hit helpers each take the arrow and
 * the living entity it struck, and they layer effects from separate sources. These are the bow
 * kind's table entry plus fire, the ammo stack's spectral or potion riders, and the bow snapshot's
 * upgrades and l2archery enchantments. Timed effects from vanillaEffect are credited to the
 * arrow's owner, and all durations are in ticks.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.Vec3;

/** Per-kind bow behavior: pull buffs and on-hit effects. */
public final class BowCombat {

    /** The living entity under the reticle within {@code range} blocks; mobs report their
     *  actual attack target instead. */
    public static LivingEntity target(LivingEntity self, int range) {
        // Mobs skip the ray test and may return null when they have no target.
        if (self instanceof Mob mob) return mob.getTarget();
        Vec3 from = self.getEyePosition();
        Vec3 look = self.getViewVector(1.0F);
        Vec3 to = from.add(look.scale(range));
        // Searches the shooter's box stretched along the look vector and grown by one block,
        // keeping only living entities that are alive and not spectators. The last argument is a
        // squared distance, so range 64 allows up to 4096.
        var hit = ProjectileUtil.getEntityHitResult(self, from, to,
                self.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0),
                e -> e instanceof LivingEntity && !e.isSpectator() && e.isAlive(),
                (double) range * range);
        return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
    }

    /** Apply a vanilla effect; instantaneous effects are applied at once on the server. */
    public static void vanillaEffect(SpecialArrow arrow, LivingEntity target,
                                     Holder<MobEffect> effect, int duration, int amplifier) {
        // On a server level, instant effects take hold at once with no source entities and a
        // multiplier of 1, and the duration argument is not used.
        if (effect.value().isInstantaneous() && arrow.level() instanceof ServerLevel level) {
            effect.value().applyInstantaneousEffect(level, null, null, target, amplifier, 1);
        } else {
            target.addEffect(new MobEffectInstance(effect, duration, amplifier), arrow.getOwner());
        }
    }

    /** Self-buffs applied to the shooter when a pull starts. */
    public static void onPull(BowKind kind, LivingEntity self) {
        switch (kind) {
            // Amplifiers are zero-based: WIND gives Speed II for 100 ticks, which is five seconds.
            case WIND -> self.addEffect(new MobEffectInstance(MobEffects.SPEED, 100, 1), self);
            case TURTLE -> {
                self.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 3), self);
                self.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 40, 2), self);
            }
            case EARTH -> {
                self.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 5), self);
                self.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 3), self);
            }
            case GAIA -> {
                // GAIA pairs the CAGE effect with Resistance V, both for 80 ticks.
                ComplementEffects.add(self, ComplementEffects.CAGE, 80, 0, self);
                self.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 80, 4), self);
            }
            default -> {}
        }
    }

    /** Bow-kind effects from the stats table, plus ignition for FLAME and SUN bows. */
    public static void inherentEffects(SpecialArrow arrow, LivingEntity hit) {
        var kind = arrow.bowKind();
        // An arrow with no bow kind skips both the table effects and the ignition.
        if (kind == null) return;
        ArcheryStats.effects("bow_effects", kind.id, 1, arrow, hit);
        // Setting fire ticks replaces any burn time the target already has instead of adding to
        // it.
        if (kind == BowKind.FLAME) hit.setRemainingFireTicks(100);
        if (kind == BowKind.SUN) hit.setRemainingFireTicks(200);
    }

    /** Ammo riders: spectral stacks give glowing for 10 s; a tipped stack's potion applies at
     *  1/8 duration, plural effects included. */
    public static void ammoEffects(SpecialArrow arrow, LivingEntity hit) {
        ItemStack ammo = arrow.getPickupItemStackOrigin();
        if (ammo.is(Items.SPECTRAL_ARROW)) {
            vanillaEffect(arrow, hit, MobEffects.GLOWING, 200, 0);
        } else if (ammo.is(Items.TIPPED_ARROW)) {
            var contents = ammo.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
            // Each duration is cut to an eighth with a floor of 1: a 3600-tick potion gives 450
            // ticks, and a 5-tick one gives 1.
            for (var instance : contents.getAllEffects())
                vanillaEffect(arrow, hit, instance.getEffect(),
                        Math.max(1, instance.getDuration() / 8), instance.getAmplifier());
        }
    }

    /** Effects for each upgrade on the bow and for each l2archery enchantment on it, the latter
     *  at the enchantment's level. */
    public static void upgradesAndEnchantments(SpecialArrow arrow, LivingEntity hit) {
        ItemStack bow = arrow.bowSnapshot();
        // Only NativeBow snapshots add anything here; any other bow returns at once.
        if (!(bow.getItem() instanceof NativeBow)) return;
        for (BowUpgrade upgrade : BowData.upgrades(bow))
            ArcheryStats.effects("upgrade_effects", upgrade.id, 1, arrow, hit);
        for (var entry : bow.getEnchantments().entrySet()) {
            var id = entry.getKey().unwrapKey().orElseThrow().identifier();
            // Enchantments from other namespaces are ignored. For the rest, the registry path is
            // the table key and the enchantment level becomes the effect level, while upgrades
            // always use level 1.
            if (id.getNamespace().equals("l2archery"))
                ArcheryStats.effects("enchantment_effects", id.getPath(),
                        entry.getIntValue(), arrow, hit);
        }
    }
}
