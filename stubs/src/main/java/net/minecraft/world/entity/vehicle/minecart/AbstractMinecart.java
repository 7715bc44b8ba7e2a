// Stand-in for Minecraft's AbstractMinecart: a plain, hittable entity.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's minecart, it neither follows rails nor carries riders.
 */
public class AbstractMinecart extends Entity {
	public AbstractMinecart(EntityType<? extends AbstractMinecart> type, Level level) { super(type, level); }

	@Override
	public boolean isPickable() { return true; }
}
