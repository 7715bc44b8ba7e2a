// Stand-in for Minecraft's HangingEntity: a plain entity (paintings, frames).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HangingEntity extends Entity {
	public HangingEntity(EntityType<? extends HangingEntity> type, Level level) { super(type, level); }
}
