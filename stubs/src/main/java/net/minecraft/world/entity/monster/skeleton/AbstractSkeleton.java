// Stand-in for Minecraft's skeleton: picks a ranged or melee goal from its held item and shoots its target.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class AbstractSkeleton extends Mob {
	/** Ticks a full draw takes before each shot. */
	public static final int ATTACK_INTERVAL = 20;
	private boolean ranged;
	private int attackTime;

	public AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		super.setItemSlot(slot, stack);
		if (!level().isClientSide()) reassessWeaponGoal();
	}

	/** Ranged when the main hand holds a bow. */
	public void reassessWeaponGoal() {
		ItemStack weapon = getItemInHand(InteractionHand.MAIN_HAND);
		ranged = weapon.is((Object) Items.BOW);
		attackTime = 0;
	}

	public boolean canUseNonMeleeWeapon(ItemStack stack) { return stack.getItem() == Items.BOW; }

	@Override
	public void tick() {
		super.tick();
		if (isRemoved() || level().isClientSide()) return;
		LivingEntity target = getTarget();
		if (ranged && target != null && target.isAlive() && canUseNonMeleeWeapon(getMainHandItem())) {
			if (++attackTime >= ATTACK_INTERVAL) {
				attackTime = 0;
				performRangedAttack(target, 1);
			}
		} else attackTime = 0;
	}

	/** Builds the arrow from the projectile, lets the bow replace it (customArrow), shoots the returned arrow and adds it. */
	public void performRangedAttack(LivingEntity target, float power) {
		ItemStack weapon = getMainHandItem();
		ItemStack projectile = getProjectile(weapon);
		if (projectile.isEmpty()) projectile = new ItemStack(Items.ARROW);
		AbstractArrow arrow = projectile.getItem() instanceof ArrowItem item
				? item.createArrow(level(), projectile, this, weapon)
				: new Arrow(level(), this, projectile.copyWithCount(1), weapon);
		if (weapon.getItem() instanceof BowItem bow) arrow = bow.customArrow(arrow);
		double dx = target.getX() - getX();
		double dy = target.getY(1 / 3.0) - arrow.getY();
		double dz = target.getZ() - getZ();
		double flat = Math.sqrt(dx * dx + dz * dz);
		arrow.shoot(dx, dy + flat * 0.2, dz, 1.6f * power, 6);
		level().addFreshEntity(arrow);
	}
}
