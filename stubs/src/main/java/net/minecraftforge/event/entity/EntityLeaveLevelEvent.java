// Stand-in for Forge's EntityLeaveLevelEvent: an entity left a level (either side).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record EntityLeaveLevelEvent(Level getLevel, Entity getEntity) {
	public static final EventBus<EntityLeaveLevelEvent> BUS = new EventBus<>();
}
