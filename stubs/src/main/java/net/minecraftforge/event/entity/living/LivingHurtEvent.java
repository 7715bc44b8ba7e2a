// Stand-in for Forge's LivingHurtEvent: the raw damage, which listeners may change.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class LivingHurtEvent {
	/**
	 * Forge's LivingHurtEvent can be cancelled; this stub's plain bus cannot.
	 */
	public static final EventBus<LivingHurtEvent> BUS = new EventBus<>();
	private final DamageSource source;
	private final LivingEntity entity;
	private float amount;

	public LivingHurtEvent(DamageSource source, LivingEntity entity, float amount) {
		this.source = source;
		this.entity = entity;
		this.amount = amount;
	}

	public DamageSource getSource() {
		return source;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
