// Stand-in for Minecraft's AbstractArrow: flies with drag and gravity, hurts what it hits, sticks in blocks.
package net.minecraft.world.entity.projectile.arrow;

import com.mojang.serialization.Codec;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}

	public Pickup pickup = Pickup.DISALLOWED;
	private double baseDamage = 2;
	private boolean critArrow;
	@Nullable
	private ItemStack pickupItemStack;
	@Nullable
	private ItemStack firedFromWeapon;
	private boolean inGround;
	@Nullable
	private BlockPos inBlockPos;
	/**
	 * Unlike Minecraft, which saves an arrow's time in the ground, this stub never saves or reads
	 * this count, so a stuck arrow that is loaded again starts its 1200-tick despawn wait from
	 * zero.
	 */
	private int inGroundTime;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickup, @Nullable ItemStack weapon) {
		this(type, level);
		this.pickupItemStack = pickup.copy();
		this.firedFromWeapon = weapon == null ? null : weapon.copy();
		setPos(x, y, z);
	}

	/** Starts at the owner's eyes (less 0.1); a player's arrow may be picked up. */
	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, @Nullable ItemStack weapon) {
		this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickup, weapon);
		setOwner(owner);
		if (owner instanceof Player) this.pickup = Pickup.ALLOWED;
	}

	protected abstract ItemStack getDefaultPickupItem();

	public ItemStack getPickupItemStackOrigin() {
		if (pickupItemStack == null) pickupItemStack = getDefaultPickupItem();
		return pickupItemStack;
	}

	public ItemStack getPickupItem() { return getPickupItemStackOrigin().copy(); }

	@Nullable
	public ItemStack getWeaponItem() { return firedFromWeapon; }

	public void setBaseDamage(double damage) { baseDamage = damage; }

	public double getBaseDamage() { return baseDamage; }

	public void setCritArrow(boolean crit) { critArrow = crit; }

	public boolean isCritArrow() { return critArrow; }

	/** The block the arrow is stuck in, or the one it is flying through. */
	public BlockState getInBlockState() { return level().getBlockState(inGround && inBlockPos != null ? inBlockPos : blockPosition()); }

	@Override
	protected double getDefaultGravity() { return 0.05; }

	protected float getAirDrag() { return 0.99f; }

	protected float getWaterInertia() { return 0.6f; }

	/** Stuck: waits for a pickup (server) and goes after 1200 ticks. Flying: hit, then move, then drag and gravity. */
	@Override
	public void tick() {
		super.tick();
		if (inGround) {
			// This stub only frees a stuck arrow once its block is air, while Minecraft checks for
			// free space right around the arrow.
			if (inBlockPos != null && level().getBlockState(inBlockPos).isAir()) inGround = false;
			else {
				inGroundTime++;
				if (!level().isClientSide()) {
					tryPickup();
					if (!isRemoved() && inGroundTime >= 1200) discard();
				}
				return;
			}
		}
		HitResult hit = findHit();
		if (hit != null) {
			onHit(hit);
			if (isRemoved()) return;
		}
		if (inGround) return;
		Vec3 v = getDeltaMovement();
		setPos(position().add(v));
		faceAlong(v);
		v = v.scale(isInWater() ? getWaterInertia() : getAirDrag());
		setDeltaMovement(v.x, v.y - getGravity(), v.z);
	}

	private void tryPickup() {
		for (Entity e : level().getEntities(this, getBoundingBox().inflate(1), e -> e instanceof Player)) {
			Player player = (Player) e;
			boolean taken = switch (pickup) {
				case ALLOWED -> player.getInventory().add(getPickupItem());
				case CREATIVE_ONLY -> player.getAbilities().instabuild;
				case DISALLOWED -> false;
			};
			if (taken) {
				discard();
				return;
			}
		}
	}

	/** Damage ceil(speed x (base + the weapon's Power)) plus a crit bonus, source (this, owner); a living target gets knockback and post-hurt effects; refused hits bounce. */
	@Override
	protected void onHitEntity(EntityHitResult hit) {
		Entity target = hit.getEntity();
		double speed = getDeltaMovement().length();
		int power = firedFromWeapon == null ? 0 : firedFromWeapon.getEnchantments().getLevel(Enchantments.POWER);
		int damage = (int) Math.ceil(Math.clamp(speed * (baseDamage + (power > 0 ? power * 0.5 + 0.5 : 0)), 0, Integer.MAX_VALUE));
		if (critArrow) damage = (int) Math.min((long) getRandom().nextInt(damage / 2 + 2) + damage, Integer.MAX_VALUE);
		Entity owner = getOwner();
		DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
		if (isOnFire() && !(target instanceof Enderman)) target.setRemainingFireTicks(100);
		if (level() instanceof ServerLevel server && target.hurtServer(server, source, damage)) {
			if (target instanceof LivingEntity living) {
				doKnockback(living, source);
				doPostHurtEffects(living);
			}
			// This stub has no Piercing, so a hit that lands always removes the arrow, while
			// Minecraft lets an arrow with Piercing fly on through further targets.
			discard();
		} else {
			setDeltaMovement(getDeltaMovement().scale(-0.1));
		}
	}

	/** Punch on the weapon pushes along the arrow's horizontal heading, 0.6 a level, less knockback resistance. */
	protected void doKnockback(LivingEntity target, DamageSource source) {
		ItemStack weapon = getWeaponItem();
		int punch = weapon == null ? 0 : weapon.getEnchantments().getLevel(Enchantments.PUNCH);
		if (punch <= 0) return;
		double strength = Math.max(0, 1 - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
		Vec3 push = getDeltaMovement().multiply(1, 0, 1).normalize().scale(punch * 0.6 * strength);
		if (push.lengthSqr() > 0) target.push(push.x, 0.1, push.z);
	}

	protected void doPostHurtEffects(LivingEntity target) {
	}

	/** Sticks at the hit point, stopped; no longer a crit. */
	@Override
	protected void onHitBlock(BlockHitResult hit) {
		// Unlike Minecraft, no hit sound plays here, and the struck block's own reaction to a
		// projectile is never called.
		inBlockPos = hit.getBlockPos();
		Vec3 v = getDeltaMovement();
		setPos(hit.getLocation().subtract(v.lengthSqr() > 0 ? v.normalize().scale(0.05) : Vec3.ZERO));
		setDeltaMovement(Vec3.ZERO);
		inGround = true;
		inGroundTime = 0;
		critArrow = false;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		super.addAdditionalSaveData(out);
		out.putString("pickup", pickup.name());
		out.store("damage", Codec.DOUBLE, baseDamage);
		out.store("crit", Codec.BOOL, critArrow);
		out.store("inGround", Codec.BOOL, inGround);
		if (inBlockPos != null) out.store("inBlockPos", Codec.INT.listOf(), List.of(inBlockPos.getX(), inBlockPos.getY(), inBlockPos.getZ()));
		if (!getPickupItemStackOrigin().isEmpty()) out.store("item", ItemStack.CODEC, getPickupItemStackOrigin());
		if (firedFromWeapon != null && !firedFromWeapon.isEmpty()) out.store("weapon", ItemStack.CODEC, firedFromWeapon);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		super.readAdditionalSaveData(in);
		pickup = Pickup.valueOf(in.getStringOr("pickup", Pickup.DISALLOWED.name()));
		baseDamage = in.read("damage", Codec.DOUBLE).orElse(2d);
		critArrow = in.read("crit", Codec.BOOL).orElse(false);
		inGround = in.read("inGround", Codec.BOOL).orElse(false);
		inBlockPos = in.read("inBlockPos", Codec.INT.listOf()).map(p -> new BlockPos(p.get(0), p.get(1), p.get(2))).orElse(null);
		pickupItemStack = in.read("item", ItemStack.CODEC).orElse(null);
		firedFromWeapon = in.read("weapon", ItemStack.CODEC).orElse(null);
	}
}
