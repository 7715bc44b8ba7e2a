// Stand-in for Minecraft's BowItem: a held-and-released ranged weapon.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public class BowItem extends Item {
	public BowItem(Properties properties) { super(properties); }

	/** The ammunition this weapon takes: any arrow item. */
	public Predicate<ItemStack> getAllSupportedProjectiles() { return stack -> stack.getItem() instanceof ArrowItem; }

	/** Lets the weapon replace an arrow shot from it outside releaseUsing. */
	public AbstractArrow customArrow(AbstractArrow arrow) { return arrow; }

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }
}
