// Stand-in for Forge's LivingHealEvent: cancellable before a living entity heals.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public record LivingHealEvent(LivingEntity getEntity) {
	public static final CancellableEventBus<LivingHealEvent> BUS = new CancellableEventBus<>();
}
