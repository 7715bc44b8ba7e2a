// Stand-in for Minecraft's AbstractBoat: a plain, hittable entity.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's boat, it neither floats, steers nor carries riders.
 */
public class AbstractBoat extends Entity {
	public AbstractBoat(EntityType<? extends AbstractBoat> type, Level level) { super(type, level); }

	@Override
	public boolean isPickable() { return true; }
}
