// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
	public static final int INFINITE_DURATION = -1;
	private final Holder<MobEffect> effect;
	private int duration, amplifier;
	private boolean ambient, visible, showIcon;

	public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
	}

	public Holder<MobEffect> getEffect() { return effect; }

	public int getDuration() { return duration; }

	public int getAmplifier() { return amplifier; }

	public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

	public String getDescriptionId() { return effect.value().getDescriptionId(); }

	/** Takes a higher amplifier (with its duration), or a longer duration at the same amplifier; true if anything changed. */
	public boolean update(MobEffectInstance other) {
		boolean changed = false;
		// A weaker effect is never kept here, even when it lasts longer. Minecraft stores such an
		// effect as a hidden one that takes over once the stronger one runs out.
		if (other.amplifier > amplifier) {
			amplifier = other.amplifier;
			duration = other.duration;
			changed = true;
		} else if (other.amplifier == amplifier && longer(other.duration, duration)) {
			duration = other.duration;
			changed = true;
		}
		if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
			ambient = other.ambient;
			visible = other.visible;
			showIcon = other.showIcon;
			changed = true;
		}
		return changed;
	}

	private static boolean longer(int a, int b) { return a == INFINITE_DURATION ? b != INFINITE_DURATION : b != INFINITE_DURATION && a > b; }

	public void onEffectAdded(LivingEntity entity) { effect.value().onEffectAdded(entity, amplifier); }

	/** One server tick: the effect tick when due, then the countdown; false when the effect should go. */
	public boolean tick(ServerLevel level, LivingEntity entity) {
		if (duration == 0) return false;
		if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier) && !effect.value().applyEffectTick(level, entity, amplifier))
			return false;
		if (duration > 0) duration--;
		return duration != 0;
	}

	@Override
	public String toString() { return effect.getRegisteredName() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
