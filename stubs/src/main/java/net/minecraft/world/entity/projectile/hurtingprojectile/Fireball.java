// Stand-in for Minecraft's Fireball: flies with acceleration and inertia, burns, shows an item, hits things.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Fireball extends Projectile {
	/** Speed added each tick along the motion. */
	public double accelerationPower = 0.1;
	/** The shown stack is synced data, so a client copy shows it too. */
	private static final EntityDataAccessor<ItemStack> ITEM = SynchedEntityData.defineId(Fireball.class, EntityDataSerializers.ITEM_STACK);

	protected Fireball(EntityType<? extends Fireball> type, Level level) { super(type, level); }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ITEM, ItemStack.EMPTY);
	}

	public void setItem(ItemStack stack) { entityData.set(ITEM, stack.copyWithCount(1)); }

	/** The stack it shows; a fire charge when none was set. */
	public ItemStack getItem() {
		ItemStack item = entityData.get(ITEM);
		return item.isEmpty() ? new ItemStack(Items.FIRE_CHARGE) : item;
	}

	protected float getInertia() { return 0.95f; }

	protected boolean shouldBurn() { return true; }

	@Override
	public boolean isPickable() { return true; }

	/** Hit, then move, then accelerate along the motion and apply inertia; burns while shouldBurn. */
	@Override
	public void tick() {
		super.tick();
		HitResult hit = findHit();
		if (hit != null) {
			onHit(hit);
			if (isRemoved()) return;
		}
		Vec3 v = getDeltaMovement();
		setPos(position().add(v));
		if (v.lengthSqr() > 0) v = v.add(v.normalize().scale(accelerationPower));
		setDeltaMovement(v.scale(getInertia()));
		if (shouldBurn()) setRemainingFireTicks(Math.max(getRemainingFireTicks(), 1));
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		super.addAdditionalSaveData(out);
		if (!entityData.get(ITEM).isEmpty()) out.store("Item", ItemStack.CODEC, entityData.get(ITEM));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		super.readAdditionalSaveData(in);
		entityData.set(ITEM, in.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
	}
}
