// Stand-in for Minecraft's plain arrow: an AbstractArrow that picks up as a vanilla arrow.
package net.minecraft.world.entity.projectile.arrow;

import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Makes a plain arrow that picks up as one arrow; unlike the game's Arrow, it carries no potion
 * effects or particle colour.
 */
public class Arrow extends AbstractArrow {
	public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

	public Arrow(Level level, double x, double y, double z, ItemStack pickup, @Nullable ItemStack weapon) {
		super(EntityTypes.ARROW, x, y, z, level, pickup, weapon);
	}

	public Arrow(Level level, LivingEntity owner, ItemStack pickup, @Nullable ItemStack weapon) { super(EntityTypes.ARROW, owner, level, pickup, weapon); }

	@Override
	protected ItemStack getDefaultPickupItem() { return new ItemStack(Items.ARROW); }
}
