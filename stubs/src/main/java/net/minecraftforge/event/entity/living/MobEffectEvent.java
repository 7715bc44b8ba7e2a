// Stand-in for Forge's MobEffectEvent: whether an effect may apply, and that one was added.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class MobEffectEvent {
	private final LivingEntity entity;
	private final MobEffectInstance effectInstance;

	private MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) {
		this.entity = entity;
		this.effectInstance = effectInstance;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public MobEffectInstance getEffectInstance() {
		return effectInstance;
	}

	/** DENY blocks the effect, ALLOW forces it, DEFAULT leaves the normal rules. */
	public static final class Applicable extends MobEffectEvent {
		public static final EventBus<Applicable> BUS = new EventBus<>();
		private Result result = Result.DEFAULT;

		public Applicable(LivingEntity entity, MobEffectInstance effectInstance) {
			super(entity, effectInstance);
		}

		public Result getResult() {
			return result;
		}

		public void setResult(Result result) {
			this.result = result;
		}
	}

	public static final class Added extends MobEffectEvent {
		public static final EventBus<Added> BUS = new EventBus<>();
		/**
		 * Unlike Forge's Added event, which exposes the old instance and the source entity, this
		 * stub drops both arguments.
		 */
		public Added(LivingEntity entity, MobEffectInstance oldEffectInstance, MobEffectInstance effectInstance, Entity source) {
			super(entity, effectInstance);
		}
	}
}
