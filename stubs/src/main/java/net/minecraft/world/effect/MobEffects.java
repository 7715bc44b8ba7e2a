// Stand-in for Minecraft's MobEffects: the vanilla effects, registered under minecraft ids on first use.
package net.minecraft.world.effect;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class MobEffects {
	public static final Holder<MobEffect> SPEED = register("speed", new Vanilla(MobEffectCategory.BENEFICIAL));
	public static final Holder<MobEffect> SLOWNESS = register("slowness", new Vanilla(MobEffectCategory.HARMFUL));
	/** Each level takes 20% off incoming damage (LivingEntity.hurtServer). */
	public static final Holder<MobEffect> RESISTANCE = register("resistance", new Vanilla(MobEffectCategory.BENEFICIAL));
	public static final Holder<MobEffect> GLOWING = register("glowing", new Vanilla(MobEffectCategory.NEUTRAL));
	public static final Holder<MobEffect> WITHER = register("wither", new Vanilla(MobEffectCategory.HARMFUL));
	public static final Holder<MobEffect> POISON = register("poison", new Vanilla(MobEffectCategory.HARMFUL));
	public static final Holder<MobEffect> WEAKNESS = register("weakness", new Vanilla(MobEffectCategory.HARMFUL));
	public static final Holder<MobEffect> LEVITATION = register("levitation", new Vanilla(MobEffectCategory.HARMFUL));
	public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new Vanilla(MobEffectCategory.BENEFICIAL));
	public static final Holder<MobEffect> INSTANT_DAMAGE = register("instant_damage", new Vanilla(MobEffectCategory.HARMFUL));
	public static final Holder<MobEffect> INSTANT_HEALTH = register("instant_health", new Vanilla(MobEffectCategory.BENEFICIAL));

	private static Holder<MobEffect> register(String name, MobEffect effect) {
		return RegistryAccess.INSTANCE.registryOrThrow(Registries.MOB_EFFECT)
				.register(ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace(name)), effect);
	}

	/** Forces registration of the constants above. */
	public static void bootstrap() {
	}

	/** The vanilla effects: instant damage and health act at once (magic damage, healing); the others only carry their id. */
	private static final class Vanilla extends MobEffect {
		Vanilla(MobEffectCategory category) { super(category, 0); }

		private boolean is(Holder<MobEffect> h) { return h != null && h.value() == this; }

		@Override
		public boolean isInstantaneous() { return is(INSTANT_DAMAGE) || is(INSTANT_HEALTH); }

		/** An instant effect added as a timed one acts on its first tick. */
		@Override
		public boolean shouldApplyEffectTickThisTick(int remaining, int amplifier) {
			// Poison, wither and the other timed effects never tick here. In Minecraft, poison and
			// wither hurt the entity on a timed interval.
			return isInstantaneous();
		}

		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			applyInstantaneousEffect(level, null, null, entity, amplifier, 1);
			return !isInstantaneous();
		}

		@Override
		public void applyInstantaneousEffect(ServerLevel level, @Nullable Entity source, @Nullable Entity indirect, LivingEntity target, int amplifier, double health) {
			// The source and indirect entities are ignored, and undead targets get no swap.
			// Minecraft uses indirect magic damage when a source is given, and on undead targets
			// instant damage heals while instant health hurts.
			if (is(INSTANT_DAMAGE)) target.hurtServer(level, target.damageSources().magic(), (float) ((6 << amplifier) * health));
			else if (is(INSTANT_HEALTH)) target.heal((float) ((4 << amplifier) * health));
		}
	}
}
