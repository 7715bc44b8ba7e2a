// Stand-in for Minecraft's ItemEntity: a dropped stack that falls, ages and despawns after its lifespan.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;
	private int age;
	/** Ticks until the server removes it. */
	public int lifespan = 6000;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(level, x, y, z, stack, 0, 0, 0); }

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityTypes.ITEM, level);
		setPos(x, y, z);
		setDeltaMovement(dx, dy, dz);
		item = stack;
	}

	public ItemStack getItem() { return item; }

	public void setItem(ItemStack stack) { item = stack; }

	/** On both sides the item's onEntityItemUpdate runs first (true skips the rest); then motion and ageing. */
	@Override
	public void tick() {
		if (item.isEmpty()) {
			discard();
			return;
		}
		if (item.getItem().onEntityItemUpdate(item, this)) return;
		super.tick();
		move(getDeltaMovement());
		Vec3 v = getDeltaMovement();
		double dy = isNoGravity() || onGround ? v.y : v.y - 0.04;
		setDeltaMovement(v.x * 0.98, dy * 0.98, v.z * 0.98);
		age++;
		if (!level().isClientSide() && age >= lifespan) discard();
	}

	/** Destroyed by any damage the stack's resistance does not cover. */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isRemoved() || !item.canBeHurtBy(source)) return false;
		discard();
		return true;
	}
}
