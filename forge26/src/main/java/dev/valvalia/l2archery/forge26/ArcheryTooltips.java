/*
 * Builds the tooltip lines for bows and bow-plus-projectile pairs. It reads base numbers from
 * BowData, effect lists from ArcheryStats and fixed per-kind behaviour, and pushes each line into
 * the caller's consumer. bow and combined share two steps: features emits the behaviour lines, and
 * effects reduces an effect list to its non-redundant entries before rendering them with vanilla
 * potion text. Effect lines need registries from the tooltip context, so nothing is shown for
 * effects when those are absent.
 */
package dev.valvalia.l2archery.forge26;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ArcheryTooltips {
    /**
     * Shows up to two decimals and drops trailing zeros, so 1.5 prints as "1.5", 2.0 as "2" and
     * 1.333 as "1.33".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.##");

    public static void bow(BowKind kind, ItemStack stack, Item.TooltipContext context, Consumer<Component> out) {
        // The numeric lines are computed on a copy with its enchantments cleared, so they show the
        // bow's base values. The effect and feature lines below still use the real stack,
        // enchantments included.
        var base = stack.copy();
        base.set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        out.accept(Component.translatable("l2archery.hud.damage", signed(BowData.damage(kind, base))));
        out.accept(Component.translatable("l2archery.hud.punch", signed(BowData.punch(kind, base))));
        // Pull time is in ticks and is shown in seconds, so 20 ticks prints as "1".
        out.accept(Component.translatable("l2archery.hud.pull", FORMAT.format(kind.pullTime() / 20.0)));
        out.accept(Component.translatable("l2archery.hud.speed", FORMAT.format(BowData.speed(kind, base) * 20)));
        // Turns the field-of-view reduction into a magnification factor. For example, fov 0.25
        // gives 1 / 0.75, which prints as "1.33".
        out.accept(Component.translatable("l2archery.hud.zoom", FORMAT.format(1 / (1 - BowData.fov(kind, base)))));
        effects(bowEffects(kind, stack), context, out);
        features(kind, stack, null, context, out);
    }

    /**
     * Collects effects from the bow kind, each upgrade and each enchantment. Enchantments outside
     * the l2archery namespace are skipped, and enchantment level feeds the per-level bonus in
     * ArcheryStats.effectSpecs.
     */
    private static List<ArcheryStats.EffectSpec> bowEffects(BowKind kind, ItemStack stack) {
        var result = new ArrayList<ArcheryStats.EffectSpec>();
        result.addAll(ArcheryStats.effectSpecs("bow_effects", kind.id, 1));
        for (var upgrade : BowData.upgrades(stack)) result.addAll(ArcheryStats.effectSpecs("upgrade_effects", upgrade.id, 1));
        for (var entry : stack.getEnchantments().entrySet()) {
            var id = entry.getKey().unwrapKey().orElseThrow().identifier();
            if (id.getNamespace().equals("l2archery"))
                result.addAll(ArcheryStats.effectSpecs("enchantment_effects", id.getPath(), entry.getIntValue()));
        }
        return result;
    }

    public static void combined(BowKind kind, ItemStack stack, ItemStack projectile, Item.TooltipContext context, Consumer<Component> out) {
        // arrow stays null for any projectile that is not a SpecialArrowItem. Vanilla spectral and
        // tipped arrows then get their effects added by hand.
        var arrow = projectile.getItem() instanceof SpecialArrowItem special ? special.kind : null;
        var effects = bowEffects(kind, stack);
        if (arrow != null) effects.addAll(ArcheryStats.effectSpecs("arrow_effects", arrow.id, 1));
        else if (projectile.is(Items.SPECTRAL_ARROW))
            effects.add(new ArcheryStats.EffectSpec(Identifier.withDefaultNamespace("glowing"), 200, 0));
        else if (projectile.is(Items.TIPPED_ARROW)) for (var potion : projectile
                .getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).getAllEffects())
            effects.add(new ArcheryStats.EffectSpec(potion.getEffect().unwrapKey().orElseThrow().identifier(),
                    Math.max(1, potion.getDuration() / 8), potion.getAmplifier()));
        effects(effects, context, out);
        features(kind, stack, arrow, context, out);
    }

    private static void features(BowKind kind, ItemStack stack, ArrowKind arrow, Item.TooltipContext context, Consumer<Component> out) {
        if (BowData.noGravity(kind, stack) || arrow == ArrowKind.ANTI_GRAVITY || arrow == ArrowKind.SHULKERATE)
            out.accept(Component.translatable("l2archery.feature.straight", 2));
        if (BowData.glow(kind, stack)) out.accept(Component.translatable("l2archery.feature.glow", 128));
        if (BowData.ender(kind, stack)) out.accept(Component.translatable("l2archery.feature.ender", 128));
        // The blast radius comes from the first source that has one: the bow kind's own explosion
        // radius, then a special arrow with a positive radius, then BowData for the stack. The
        // hurt flag just below is taken from the same source, so the two always match.
        float radius = kind.explosionRadius() > 0 ? kind.explosionRadius() : arrow != null && arrow.radius > 0 ? arrow.radius : BowData.radius(kind, stack);
        boolean hurt = kind.explosionRadius() > 0 ? kind.damagingExplosion() : arrow != null && arrow.radius > 0 ? arrow.hurt : BowData.hurtExplosion(kind, stack);
        if (radius > 0) out.accept(Component.translatable(hurt ? "l2archery.feature.blast_hurt" : "l2archery.feature.blast_effects", FORMAT.format(radius)));
        if (BowData.has(stack, BowUpgrade.EXPLOSION_BREAKER) || BowData.enchant(stack, "explosion_break") > 0)
            out.accept(Component.translatable("l2archery.feature.blast_blocks"));
        if (kind == BowKind.FLAME || kind == BowKind.SUN) out.accept(Component.translatable("l2archery.feature.fire", kind == BowKind.FLAME ? 5 : 10));
        if (kind == BowKind.EAGLE || arrow == ArrowKind.WITHER || arrow == ArrowKind.SCULKIUM)
            out.accept(Component.translatable("l2archery.feature.armor"));
        if (kind == BowKind.VOID || arrow == ArrowKind.VOID) out.accept(Component.translatable("l2archery.feature.invulnerability"));
        if (kind == BowKind.WIND) out.accept(Component.translatable("l2archery.feature.fast"));
        if (BowData.has(stack, BowUpgrade.DOUBLE_CHARGE)) out.accept(Component.translatable("l2archery.upgrade.guide.double_charge"));
        if (BowData.has(stack, BowUpgrade.ADVANCED_INFINITY)) out.accept(Component.translatable("l2archery.upgrade.guide.advanced_infinity"));
        if (arrow != null) out.accept(Component.translatable("l2archery.guide." + arrow.id));
        // Effects listed under the on-pull heading come from a fixed table per bow kind, not from
        // ArcheryStats. Kinds not in the switch show no such section.
        List<ArcheryStats.EffectSpec> specs = switch (kind) {
            case WIND -> List.of(spec("minecraft:speed", 100, 1));
            case TURTLE -> List.of(spec("minecraft:slowness", 40, 3), spec("minecraft:resistance", 40, 2));
            case EARTH -> List.of(spec("minecraft:slowness", 60, 5), spec("minecraft:resistance", 60, 3));
            case GAIA -> List.of(spec("l2complements:stone_cage", 80, 0), spec("minecraft:resistance", 80, 4));
            default -> List.of();
        };
        if (!specs.isEmpty()) {
            out.accept(Component.translatable("l2archery.feature.on_pull"));
            effects(specs, context, out);
        }
    }

    private static ArcheryStats.EffectSpec spec(String id, int duration, int amplifier) {
        return new ArcheryStats.EffectSpec(Identifier.parse(id), duration, amplifier);
    }

    /**
     * Only positive values get a "+". Negatives keep the "-" from the formatter, and zero prints
     * as "0".
     */
    private static String signed(double value) {
        return (value > 0 ? "+" : "") + FORMAT.format(value);
    }

    /**
     * Effects with the same id are grouped, keeping the first-seen order of ids, and within each
     * id the entries are sorted by amplifier.
     */
    public static void effects(List<ArcheryStats.EffectSpec> effects, Item.TooltipContext context,
                               Consumer<Component> out) {
        var registries = context.registries();
        if (registries == null || effects.isEmpty()) return;
        // Per effect and amplifier, keep only the longest duration
        var best = new LinkedHashMap<Identifier, TreeMap<Integer, ArcheryStats.EffectSpec>>();
        for (var effect : effects) {
            var byAmplifier = best.computeIfAbsent(effect.effect(), key -> new TreeMap<>());
            var previous = byAmplifier.get(effect.amplifier());
            // On a tie in duration, the first entry at that amplifier is kept; -1 outlasts any other.
            if (previous == null || previous.duration() != -1 && (effect.duration() == -1 || previous.duration() < effect.duration()))
                byAmplifier.put(effect.amplifier(), effect);
        }
        // From the highest amplifier down, drop entries outlasted by a stronger one
        var selected = new ArrayList<ArcheryStats.EffectSpec>();
        for (var byAmplifier : best.values()) {
            int max = 0;
            for (var effect : byAmplifier.descendingMap().values())
                if (effect.duration() > max || effect.duration() == -1) {
                    selected.add(effect);
                    max = effect.duration() == -1 ? Integer.MAX_VALUE : effect.duration();
                }
        }
        // More than five surviving entries are replaced by a single line that gives only the
        // count.
        if (selected.size() > 5) {
            out.accept(Component.translatable("l2archery.feature.many_effects", selected.size()));
            return;
        }
        for (var spec : selected) {
            var effect = registries.lookupOrThrow(Registries.MOB_EFFECT)
                    .getOrThrow(ResourceKey.create(Registries.MOB_EFFECT, spec.effect()));
            var instance = new MobEffectInstance(effect, spec.duration(), spec.amplifier());
            var name = Component.translatable(instance.getDescriptionId());
            if (spec.amplifier() > 0)
                name = Component.translatable("potion.withAmplifier", name,
                        Component.translatable("potion.potency." + spec.amplifier()));
            // A duration is shown only for effects lasting more than 20 ticks, or marked -1.
            // Amplifier 0 is shown without a potency suffix.
            if (spec.duration() > 20 || spec.duration() == -1)
                name = Component.translatable("potion.withDuration", name,
                        MobEffectUtil.formatDuration(instance, 1, context.tickRate()));
            out.accept(name.withStyle(effect.value().getCategory().getTooltipFormatting()));
        }
    }
}
