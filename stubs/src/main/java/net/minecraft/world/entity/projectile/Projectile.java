// Stand-in for Minecraft's Projectile: an owned entity that is shot along a direction and hits things.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
	@Nullable
	private UUID ownerId;
	@Nullable
	private Entity owner;
	private boolean leftOwner;

	protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

	public void setOwner(@Nullable Entity owner) {
		this.owner = owner;
		this.ownerId = owner == null ? null : owner.getUUID();
	}

	/** The owner, looked up by id in this level when not at hand (after loading). */
	@Nullable
	public Entity getOwner() {
		if (owner == null && ownerId != null) owner = level().getEntity(ownerId);
		return owner;
	}

	/** Sets the velocity: the unit direction with a little random spread, times the speed; faces along it. */
	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		RandomSource r = getRandom();
		double spread = 0.0172275 * inaccuracy;
		Vec3 v = new Vec3(x, y, z).normalize().add(r.triangle(0, spread), r.triangle(0, spread), r.triangle(0, spread)).scale(velocity);
		setDeltaMovement(v);
		faceAlong(v);
	}

	/** Shoots along the look direction given by the rotations. */
	public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
		Vec3 dir = viewVector(xRot + roll, yRot);
		shoot(dir.x, dir.y, dir.z, velocity, inaccuracy);
	}

	protected void faceAlong(Vec3 v) {
		double flat = Math.sqrt(v.x * v.x + v.z * v.z);
		setYRot((float) Math.toDegrees(Math.atan2(-v.x, v.z)));
		setXRot((float) Math.toDegrees(Math.atan2(-v.y, flat)));
	}

	protected double getDefaultGravity() { return 0; }

	public double getGravity() { return isNoGravity() ? 0 : getDefaultGravity(); }

	/** Living or otherwise pickable entities other than the owner (until the projectile has left it). */
	protected boolean canHitEntity(Entity target) {
		if (target.isSpectator() || !target.isAlive() || !target.isPickable()) return false;
		return target != getOwner() || leftOwner;
	}

	/** What the path from here along the velocity hits first this tick: an entity before the block, or null. */
	@Nullable
	protected HitResult findHit() {
		Entity o = getOwner();
		if (!leftOwner && (o == null || !o.getBoundingBox().inflate(1).intersects(getBoundingBox()))) leftOwner = true;
		Vec3 from = position(), v = getDeltaMovement(), to = from.add(v);
		BlockHitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (block.getType() != HitResult.Type.MISS) to = block.getLocation();
		EntityHitResult entity = ProjectileUtil.getEntityHitResult(this, from, to,
				getBoundingBox().expandTowards(v).inflate(1), this::canHitEntity, Double.MAX_VALUE);
		if (entity != null) return entity;
		return block.getType() != HitResult.Type.MISS ? block : null;
	}

	protected void onHit(HitResult hit) {
		if (hit instanceof EntityHitResult e) onHitEntity(e);
		else if (hit instanceof BlockHitResult b) onHitBlock(b);
	}

	protected void onHitEntity(EntityHitResult hit) {
	}

	protected void onHitBlock(BlockHitResult hit) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		if (ownerId != null) out.putString("Owner", ownerId.toString());
		out.putString("LeftOwner", Boolean.toString(leftOwner));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		String id = in.getStringOr("Owner", "");
		ownerId = id.isEmpty() ? null : UUID.fromString(id);
		owner = null;
		leftOwner = Boolean.parseBoolean(in.getStringOr("LeftOwner", "false"));
	}
}
