/*
 * Registers a set of mob effects under the l2complements namespace, each an Effect whose Type
 * picks its category, attribute modifiers, tick rate and per-tick action. skill decides which
 * effects survive a cleanse, and clear strips every other effect from an entity and reports each
 * removal through the LivingEffectsAccessMixin cast. installEvents hooks listeners that enforce
 * cleanse, curse and cage. add writes an effect straight into the entity's active-effects map, and
 * bleed builds on add to stack bleeding. The holders are read with getHolder().orElseThrow(), so
 * all of this throws until EFFECTS has populated its entries.
 */
package dev.valvalia.l2archery.forge26;

import dev.valvalia.l2archery.forge26.mixin.LivingEffectsAccessMixin;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ComplementEffects {

	public static final DeferredRegister<MobEffect> EFFECTS =
			DeferredRegister.create(Registries.MOB_EFFECT, "l2complements");
	/**
	 * Registry paths differ from the Type names (frozen, armor_reduce, stone_cage). The overlay
	 * client matches textures on these paths.
	 */
	public static final RegistryObject<MobEffect> FLAME = EFFECTS.register("flame", () -> new Effect(Type.FLAME, 0xFF0000));
	public static final RegistryObject<MobEffect> FROST = EFFECTS.register("frozen", () -> new Effect(Type.FROST, 0x7F7FFF));
	public static final RegistryObject<MobEffect> CORROSION = EFFECTS.register("armor_reduce", () -> new Effect(Type.CORROSION, 0xFFFFFF));
	public static final RegistryObject<MobEffect> CAGE = EFFECTS.register("stone_cage", () -> new Effect(Type.CAGE, 0));
	public static final RegistryObject<MobEffect> CURSE = EFFECTS.register("curse", () -> new Effect(Type.CURSE, 0x3F3F3F));
	public static final RegistryObject<MobEffect> BLEED = EFFECTS.register("bleed", () -> new Effect(Type.BLEED, 0x7F0000));
	public static final RegistryObject<MobEffect> CLEANSE = EFFECTS.register("cleanse", () -> new Effect(Type.CLEANSE, 0xFFFF7F));

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("l2complements", path);
	}

	/**
	 * Effects for which this returns true are exempt from cleansing. CLEANSE and BLEED always
	 * pass, as does anything tagged skill_effect. A config value above 0 also exempts beneficial
	 * effects, and above 1 also neutral ones. For example, with a value of 1 a beneficial effect
	 * is kept and a neutral one is removed.
	 */
	static boolean skill(MobEffectInstance ins) {
		if (ins.getEffect().value() instanceof Effect eff && (eff.type == Type.CLEANSE || eff.type == Type.BLEED))
			return true;
		if (ins.getEffect().is(TagKey.create(Registries.MOB_EFFECT, id("skill_effect"))))
			return true;
		if (ArcheryConfig.CLEANSE_PREDICATE.get() > 0 && ins.getEffect().value().isBeneficial())
			return true;
		return ArcheryConfig.CLEANSE_PREDICATE.get() > 1 &&
				ins.getEffect().value().getCategory() == MobEffectCategory.NEUTRAL;
	}

	static void clear(LivingEntity e) {
		// Iterates a copy because the loop removes entries from the live effect map.
		for (MobEffectInstance ins : List.copyOf(e.getActiveEffects())) {
			if (skill(ins))
				continue;
			e.removeEffect(ins.getEffect());
			// The accessor is told of a removal only when this direct map removal still found an
			// entry.
			var removed = e.getActiveEffectsMap().remove(ins.getEffect());
			if (removed != null)
				((LivingEffectsAccessMixin) e).l2archery$removed(List.of(removed));
		}
	}

	public static void installEvents() {
		MobEffectEvent.Applicable.BUS.addListener(e -> {
			// While cleanse is active, non-exempt effects are denied. Otherwise every Effect of
			// this class is forced to ALLOW, and other effects keep their default result.
			if (e.getEntity().hasEffect(CLEANSE.getHolder().orElseThrow()) && !skill(e.getEffectInstance())) {
				e.setResult(Result.DENY);
			} else if (e.getEffectInstance().getEffect().value() instanceof Effect) {
				e.setResult(Result.ALLOW);
			}
		});
		// returning true cancels healing while cursed
		LivingHealEvent.BUS.addListener(e ->
				e.getEntity().hasEffect(CURSE.getHolder().orElseThrow()));
		// returning true cancels teleporting while caged
		EntityTeleportEvent.BUS.addListener(e ->
				e.getEntity() instanceof LivingEntity le &&
						le.hasEffect(CAGE.getHolder().orElseThrow()));
	}

	public static void add(LivingEntity e, RegistryObject<MobEffect> eff, int time, int level, Entity attacker) {
		// The constructor flags are ambient false, visible false and showIcon true.
		MobEffectInstance ins = new MobEffectInstance(eff.getHolder().orElseThrow(), time, level, false, false, true);
		// This path never calls addEffect, so the Applicable listener does not run. The cleanse
		// check is therefore repeated here.
		if (e.hasEffect(CLEANSE.getHolder().orElseThrow()) && !skill(ins)) return;
		MobEffectInstance old = e.getEffect(ins.getEffect());
		// The Added event is posted before the map changes, with the old instance, which is null
		// on first application.
		MobEffectEvent.Added.BUS.post(new MobEffectEvent.Added(e, old, ins, attacker));
		if (old == null) {
			e.getActiveEffectsMap().put(ins.getEffect(), ins);
			((LivingEffectsAccessMixin) e).l2archery$added(ins, attacker);
			ins.onEffectAdded(e);
		} else {
			// update merges the new instance into the existing one. Listeners are notified only
			// when update reports a change. Re-applying cleanse then clears again.
			if (old.update(ins)) {
				((LivingEffectsAccessMixin) e).l2archery$updated(old, true, attacker);
				if (eff == CLEANSE)
					clear(e);
			}
		}
	}

	/**
	 * Duration never shrinks: it is the larger of the new and old values. The amplifier starts at
	 * 0 and then rises by at most one per call, capped at level. With an old amplifier of 2, level
	 * 5 gives 3, but level 1 gives 1.
	 */
	public static void bleed(LivingEntity e, int time, int level, Entity attacker) {
		var old = e.getEffect(BLEED.getHolder().orElseThrow());
		add(e, ComplementEffects.BLEED, old == null ? time : Math.max(time, old.getDuration()),
				old == null ? 0 : Math.min(level, old.getAmplifier() + 1), attacker);
	}

	enum Type {
		FLAME, FROST, CORROSION, CAGE, CURSE, BLEED, CLEANSE
	}

	static final class Effect extends MobEffect {

		final Type type;

		Effect(Type type, int color) {
			// Only CLEANSE is neutral; every other type is harmful.
			super(type == Type.CLEANSE ? MobEffectCategory.NEUTRAL : MobEffectCategory.HARMFUL, color);
			this.type = type;
			if (type == Type.FROST) {
				// A total multiplier of -0.6 leaves 40% of movement speed.
				addAttributeModifier(Attributes.MOVEMENT_SPEED, id("ice"), -0.6f,
						AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
			}
			if (type == Type.CORROSION) {
				addAttributeModifier(Attributes.ARMOR, id("armor_reduce"), -0.5,
						AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
			}
			if (type == Type.CAGE) {
				// A total multiplier of -1 brings movement, flying and swim speed to zero, and the
				// added 1 fully raises knockback resistance.
				addAttributeModifier(Attributes.MOVEMENT_SPEED, id("stone_cage_slow"), -1,
						AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
				addAttributeModifier(Attributes.FLYING_SPEED, id("stone_cage_fly"), -1,
						AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
				addAttributeModifier(Attributes.KNOCKBACK_RESISTANCE, id("stone_cage_kb"), 1,
						AttributeModifier.Operation.ADD_VALUE);
				addAttributeModifier(ForgeMod.SWIM_SPEED.getHolder().orElseThrow(), id("stone_cage_jump"), -1,
						AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
			}
			if (type == Type.BLEED) {
				addAttributeModifier(Attributes.MOVEMENT_SPEED, id("bleed_slow"), -0.1f,
						AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
				addAttributeModifier(Attributes.ATTACK_DAMAGE, id("bleed_atk"), -0.1f,
						AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
			}
		}

		@Override
		public List<ItemStack> getCurativeItems() {
			// Only CORROSION keeps the default curative items; the others cannot be cured by
			// items.
			return type == Type.CORROSION ? super.getCurativeItems() : List.of();
		}

		@Override
		public void createModifiers(int pLevel, BiConsumer<Holder<Attribute>, AttributeModifier> pConsumer) {
			// For CORROSION and BLEED, the base amount is read at level 0 and compounded as
			// (1+a)^(level+1)-1. Corrosion at level 1 gives 0.5^2-1 = -0.75, leaving 25% armor.
			// Bleed at level 2 gives 0.9^3-1 ≈ -0.271.
			if (type != Type.CORROSION && type != Type.BLEED)
				super.createModifiers(pLevel, pConsumer);
			else
				super.createModifiers(0, (i, o) -> pConsumer.accept(i,
						new AttributeModifier(o.id(), Math.pow(1 + o.amount(), pLevel + 1) - 1, o.operation())));
		}

		@Override
		public void addAttributeModifiers(AttributeMap pAttributeMap, int pAmplifier) {
			// Compounded modifiers are applied by replacing any modifier with the same id.
			// Re-applying at a new amplifier therefore overwrites it instead of clashing.
			// Attributes the entity lacks are skipped.
			if (type != Type.CORROSION && type != Type.BLEED)
				super.addAttributeModifiers(pAttributeMap, pAmplifier);
			else
				this.createModifiers(pAmplifier, (u, v) -> {
					var inst = pAttributeMap.getInstance(u);
					if (inst != null) {
						inst.removeModifier(v.id());
						inst.addPermanentModifier(v);
					}
				});
		}

		@Override
		public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
			// pDuration is the remaining duration. CLEANSE acts every 10 ticks, FLAME every 20 and
			// BLEED every 60. FROST and CAGE act every tick, and CURSE and CORROSION never tick.
			return switch (type) {
				case CLEANSE -> pDuration % 10 == 0;
				case FROST, CAGE -> true;
				case FLAME -> pDuration % 20 == 0;
				case BLEED -> pDuration % 60 == 0;
				default -> false;
			};
		}

		/**
		 * applies this effect to the given entity given a specific amplifier
		 */
		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity pEntity, int pAmplifier) {
			switch (type) {
				case FLAME, BLEED -> {
					String name = type == Type.FLAME ? "soul_flame" : "bleed";
					// The damage type is looked up by id soul_flame or bleed, and getOrThrow
					// throws if it is absent from the registry.
					Holder.Reference<DamageType> damageType = level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
							.getOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, id(name)));
					// FLAME deals 2<<amp (amp 0 gives 2, amp 2 gives 8). BLEED deals 6*(amp+1)
					// (amp 0 gives 6, amp 2 gives 18).
					pEntity.hurtServer(level, new DamageSource(damageType),
							type == Type.FLAME ? 2 << pAmplifier : 6 * (pAmplifier + 1));
				}
				// Set every tick, since FROST ticks each tick.
				case FROST -> pEntity.isInPowderSnow = true;
				case CAGE -> {
					// Velocity is zeroed every tick to pin the entity in place.
					pEntity.setDeltaMovement(0, 0, 0);
				}
				case CLEANSE -> ComplementEffects.clear(pEntity);
			}
			// Returning true keeps the effect active.
			return true;
		}

		@Override
		public void onEffectStarted(LivingEntity pLivingEntity, int pAmplifier) {
			super.onEffectStarted(pLivingEntity, pAmplifier);
			// Cleanse clears other effects as soon as it starts and again when it is added, not
			// only on its ten-tick cycle.
			if (type == Type.CLEANSE) {
				clear(pLivingEntity);
			}
		}

		@Override
		public void onEffectAdded(LivingEntity pLivingEntity, int pAmplifier) {
			super.onEffectAdded(pLivingEntity, pAmplifier);
			if (type == Type.CLEANSE) {
				clear(pLivingEntity);
			}
		}
	}
}
