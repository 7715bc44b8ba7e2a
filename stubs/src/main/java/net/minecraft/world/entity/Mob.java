// Stand-in for Minecraft's Mob: a living entity with an attack target and no AI of its own.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
	@Nullable
	private LivingEntity target;

	public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

	@Nullable
	public LivingEntity getTarget() { return target; }

	public void setTarget(@Nullable LivingEntity target) { this.target = target; }

	/** Mobs never run out: a bow gets a plain arrow. */
	public ItemStack getProjectile(ItemStack weapon) { return weapon.getItem() instanceof BowItem ? new ItemStack(Items.ARROW) : ItemStack.EMPTY; }
}
