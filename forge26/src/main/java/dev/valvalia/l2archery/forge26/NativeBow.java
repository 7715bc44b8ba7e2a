/*
 * A bow item whose draw, shot and tooltip depend on its BowKind and on per-stack upgrades read
 * through BowData. use starts drawing when ammo is found or the player is in creative.
 * releaseUsing turns charge ticks into power through rawPower and power, spawns a SpecialArrow on
 * the server, decides whether the ammo is kept, and wears the bow through BowEnergy or durability.
 * customArrow rebuilds arrows launched elsewhere as fully drawn SpecialArrows tied to the held
 * bow. inventoryTick keeps the stack's use-effects component matched to the kind and the RUN_BOW
 * effect.
 */
package dev.valvalia.l2archery.forge26;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.ForgeEventFactory;

public final class NativeBow extends BowItem {

    public final BowKind kind;

    public NativeBow(Properties properties, BowKind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        // Accepts the three vanilla arrows and any SpecialArrowItem, with three exceptions. Soul
        // fire or cursed fire arrows are refused on FLAME or SUN bows. Anti-gravity, shulkerate or
        // poseidite arrows are refused on no-gravity kinds. Any arrow with a positive radius is
        // refused on a kind with a positive explosion radius.
        return stack -> ((stack.is(Items.ARROW) || stack.is(Items.SPECTRAL_ARROW) || stack.is(Items.TIPPED_ARROW)) ||
                stack.getItem() instanceof SpecialArrowItem item && !(
                        (kind == BowKind.FLAME || kind == BowKind.SUN) && (
                                item.kind == ArrowKind.SOUL_FIRE || item.kind == ArrowKind.CURSED_FIRE))
                        && !((kind.noGravity() &&
                        (item.kind == ArrowKind.ANTI_GRAVITY || item.kind == ArrowKind.SHULKERATE ||
                                item.kind == ArrowKind.POSEIDITE)) ||
                        (kind.explosionRadius() > 0 && item.kind.radius > 0)));
    }

    public static int vanillaEnchantment(ItemStack stack, LivingEntity entity, ResourceKey<Enchantment> key) {
        // The key is resolved in the entity's own level registry, so this throws if that registry
        // lacks the enchantment; a stack without the enchantment yields level 0.
        var holder = entity.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
        return EnchantmentHelper.getItemEnchantmentLevel(holder, stack);
    }

    public float rawPower(LivingEntity living, float time) {
        // The charge ratio is left uncapped: with a pull time of 20, 30 ticks gives 1.5.
        // QUICK_PULL then multiplies it by 1.5 at amplifier 0 and by 2.0 at amplifier 1.
        float f = time / kind.pullTime();
        var quick = living.getEffect(ArcheryBowEffects.QUICK_PULL.getHolder().orElseThrow());
        if (quick != null) {
            f *= (1.5f + 0.5f * quick.getAmplifier());
        }
        return f;
    }

    public float power(LivingEntity living, float time) {
        // The value is capped at 1 and then eased by (f²+2f)/3, so a half draw of 0.5 gives about
        // 0.417 and a full draw gives exactly 1; only onUseTick and configureBow see raw values
        // above 1.
        float f1 = Math.min(1f, rawPower(living, time));
        return Math.min(1f, (f1 * f1 + f1 * 2.0F) / 3.0F);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand interactionHand) {
        ItemStack itemStack = player.getItemInHand(interactionHand);
        boolean hasAmmo = !player.getProjectile(itemStack).isEmpty();
        // A non-null result from the nock event replaces all of the handling below.
        InteractionResult res = ForgeEventFactory.onArrowNock(itemStack, level, player, interactionHand, hasAmmo);
        if (res != null) return res;
        if (!player.getAbilities().instabuild && !hasAmmo)
            return InteractionResult.FAIL;
        else {
            player.startUsingItem(interactionHand);
            if (!level.isClientSide())
                BowCombat.onPull(kind, player);
            return InteractionResult.CONSUME;
        }
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity living, int timeCharged) {
        if (!(living instanceof Player player))
            return false;
        boolean infinite = player.getAbilities().instabuild;
        ItemStack ammo = player.getProjectile(stack);
        // alt is 1 in creative or with Infinity on the bow; it lets the shot go ahead with no ammo
        // and also lets plain arrows be kept.
        int alt = !infinite && vanillaEnchantment(stack, living, Enchantments.INFINITY) <= 0 ? 0 : 1;
        // The event receives the charge ticks (use duration minus ticks remaining), and a negative
        // return cancels the shot; the returned value is used as base from here on.
        int base = ForgeEventFactory.onArrowLoose(stack, level, player, this.getUseDuration(stack, living) - timeCharged, !ammo.isEmpty() || alt != 0);
        if (base < 0 || ammo.isEmpty() && alt == 0)
            return false;
        if (ammo.isEmpty())
            ammo = new ItemStack(Items.ARROW);
        float power = power(living, base);
        // A power under 0.1 needs a capped raw power below about 0.049, so very short taps fire
        // nothing.
        if (power < 0.1)
            return false;
        // When true, the ammo stack is left untouched and the arrow can only be picked up in
        // creative; creative players always get this.
        boolean keepAmmo = infinite;
        if (ammo.getItem() instanceof SpecialArrowItem item) {
            // The bow's infinity tier is 1 from Infinity and 2 from ADVANCED_INFINITY, taking the
            // higher. A special arrow is kept at arrow level 2 with tier 1 or more, or at arrow
            // level 1 with tier 2; other arrow levels are always spent.
            int infinityLevel = Math.max(vanillaEnchantment(stack, living, Enchantments.INFINITY) > 0 ? 1 : 0,
                    BowData.has(stack, BowUpgrade.ADVANCED_INFINITY) ? 2 : 0);
            keepAmmo |= (item.kind.infinityLevel == 2 && infinityLevel >= 1) || (item.kind.infinityLevel == 1 && infinityLevel >= 2);
        } else {
            // Plain arrows are kept under alt, while tipped and spectral arrows need
            // ADVANCED_INFINITY.
            keepAmmo |= ammo.is(Items.ARROW) && alt != 0 || (ammo.is(Items.TIPPED_ARROW) || ammo.is(Items.SPECTRAL_ARROW)) && BowData.has(stack, BowUpgrade.ADVANCED_INFINITY);
        }
        if (level instanceof ServerLevel serverLevel) {
            LivingEntity target = BowData.ender(kind, stack) ? AimSync.target(living) : null;
            // An ender-capable bow with no aim target fails before any arrow, wear or ammo use.
            if (BowData.ender(kind, stack) && target == null) return false;
            ArrowKind arrow = ammo.getItem() instanceof SpecialArrowItem special ? special.kind : ArrowKind.STARTER;
            SpecialArrow arrowEntity = new SpecialArrow(level, living, ammo, stack, arrow);
            // The raw power passed here is uncapped, so a charge beyond full still reaches the
            // arrow.
            arrowEntity.configureBow(stack, base, rawPower(living, base));
            arrowEntity.pickup = keepAmmo ? AbstractArrow.Pickup.CREATIVE_ONLY : AbstractArrow.Pickup.ALLOWED;
            arrowEntity.shootFromRotation(living, living.getXRot(), living.getYRot(), 0, power * BowData.speed(kind, stack), 1);
            // Only a power of exactly 1 makes a crit, which needs a raw power of at least 1.
            arrowEntity.setCritArrow(power == 1);
            if (target != null) {
                double w = target.getBbWidth();
                double h = target.getBbHeight();
                // The arrow is moved back from the target's mid-height centre, against its flight
                // direction, by half of sqrt(2w²+h²) plus 1. For w=0.6 and h=1.8 this is about
                // 0.995+1 ≈ 2 blocks, which places it outside the hitbox and flying into it.
                arrowEntity.setPos(target.position().add(0, h / 2, 0).add(
                        arrowEntity.getDeltaMovement().normalize().scale(-Math.sqrt(w * w * 2 + h * h) / 2 - 1)));
            }
            serverLevel.addFreshEntity(arrowEntity);
            // Stored energy pays for the shot first; durability on the hand in use drops only when
            // consumeWear returns false.
            if (!BowEnergy.consumeWear(stack, living, 1)) {
                stack.hurtAndBreak(1, living, living.getUsedItemHand() == InteractionHand.MAIN_HAND ?
                        EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
            if (!keepAmmo) {
                ammo.shrink(1);
                if (ammo.isEmpty())
                    player.getInventory().removeItem(ammo);
            }
        }
        level.playSound(null, living.getX(), living.getY(), living.getZ(), SoundEvents.ARROW_SHOOT,
                SoundSource.PLAYERS, 1, 1.0F / (level.getRandom().nextFloat() * 0.4F + 1.2F) + power * 0.5F);
        player.awardStat(Stats.ITEM_USED.get(this));
        return true;
    }

    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int timeLeft) {
        if (BowData.has(stack, BowUpgrade.DOUBLE_CHARGE)) {
            int time = getUseDuration(stack, living) - timeLeft;
            // Fires once, on the first tick where raw power reaches 2: a double pull time, or
            // sooner under QUICK_PULL.
            if (rawPower(living, time - 1) < 2 && rawPower(living, time) >= 2) {
                living.playSound(SoundEvents.AMETHYST_BLOCK_BREAK);
            }
        }
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow old) {
        if (!(old.getOwner() instanceof LivingEntity living)) return old;
        // The bow stack is found from the owner's hands, main hand first; the original arrow is
        // returned if neither hand holds this item.
        var bow = living.getMainHandItem().getItem() == this ? living.getMainHandItem() : living.getOffhandItem();
        if (bow.getItem() != this) return old;
        ItemStack ammo = old.getPickupItemStackOrigin();
        // The original arrow is also returned for unsupported ammo or for an ender bow without a
        // target.
        if (!getAllSupportedProjectiles().test(ammo)) return old;
        LivingEntity target = BowData.ender(kind, bow) ? AimSync.target(living) : null;
        if (BowData.ender(kind, bow) && target == null) return old;
        var arrow = ammo.getItem() instanceof SpecialArrowItem special ? special.kind : ArrowKind.STARTER;
        SpecialArrow arrowEntity = new SpecialArrow(living.level(), living, ammo, bow, arrow);
        // A full draw is assumed: charge equal to the pull time, raw power 1, a crit and full
        // speed.
        arrowEntity.configureBow(bow, kind.pullTime(), 1);
        arrowEntity.setCritArrow(true);
        arrowEntity.shootFromRotation(living, living.getXRot(), living.getYRot(), 0, BowData.speed(kind, bow), 1);
        if (target != null) {
            double w = target.getBbWidth();
            double h = target.getBbHeight();
            arrowEntity.setPos(target.position().add(0, h / 2, 0).add(
                    arrowEntity.getDeltaMovement().normalize().scale(-Math.sqrt(w * w * 2 + h * h) / 2 - 1)));
        }
        // This tag sets arrows made here apart from those spawned by releaseUsing.
        arrowEntity.addTag("l2archery:rawShoot");
        return arrowEntity;
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity e, EquipmentSlot slot) {
        if (e instanceof LivingEntity living) {
            // WIND bows and the RUN_BOW effect both give non-default use effects, and the
            // component is written only when it changes.
            boolean running = kind == BowKind.WIND || living.hasEffect(ArcheryBowEffects.RUN_BOW.getHolder().orElseThrow());
            UseEffects effects = running ? new UseEffects(true, false, 1) : UseEffects.DEFAULT;
            UseEffects old = stack.getOrDefault(DataComponents.USE_EFFECTS, UseEffects.DEFAULT);
            if (!effects.equals(old)) {
                stack.set(DataComponents.USE_EFFECTS, effects);
            }
        }
    }

    @Override
    public ICapabilityProvider getCapabilityProvider(ItemStack stack) {
        return BowEnergy.provider(stack);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The FLUX upgrade shows the bar even when the vanilla rule would hide it.
        return BowData.has(stack, BowUpgrade.FLUX) || super.isBarVisible(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {
        ArcheryTooltips.bow(kind, stack, ctx, lines);
        for (BowUpgrade upgrade : BowData.upgrades(stack)) {
            lines.accept(Component.translatable("upgrade.l2archery." + upgrade.id));
        }
        // Energy lines follow the slot line and are shown only with FLUX.
        lines.accept(Component.translatable("l2archery.bow.slots", BowData.slots(kind, stack)));
        if (BowData.has(stack, BowUpgrade.FLUX)) {
            lines.accept(Component.translatable("l2archery.bow.energy",
                    BowEnergy.stored(stack), BowEnergy.capacity(stack), BowEnergy.perUse(stack)));
        }
    }
}
