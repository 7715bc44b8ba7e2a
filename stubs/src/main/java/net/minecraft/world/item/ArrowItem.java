// Stand-in for Minecraft's ArrowItem: ammunition that becomes an arrow entity when shot or dispensed.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
	public ArrowItem(Properties properties) { super(properties); }
	public AbstractArrow createArrow(Level level, ItemStack pickup, LivingEntity shooter, @Nullable ItemStack weapon) { return new Arrow(level, shooter, pickup.copyWithCount(1), weapon); }

	/** The dispenser's projectile, placed at the position; the dispenser shoots it along the facing. */
	public Projectile asProjectile(Level level, Position position, ItemStack stack, Direction direction) {
		Arrow arrow = new Arrow(level, position.x(), position.y(), position.z(), stack.copyWithCount(1), null);
		arrow.pickup = AbstractArrow.Pickup.ALLOWED;
		return arrow;
	}

	/** Plain arrows shot from an Infinity weapon are not used up. */
	public boolean isInfinite(ItemStack ammo, ItemStack weapon, LivingEntity shooter) {
		return this == Items.ARROW && weapon.getEnchantments().getLevel(Enchantments.INFINITY) > 0;
	}
}
