// Stand-in for Minecraft's Entity: position, motion, box, tags, synced and persistent data, saving.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityTeleportEvent;

public abstract class Entity {
	private final EntityType<?> type;
	private Level level;
	private UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private Vec3 deltaMovement = new Vec3(0, 0, 0);
	private float xRot, yRot;
	private boolean removed, silent, noGravity, glowingTag, invulnerable;
	private int remainingFireTicks;
	private final Set<String> tags = new LinkedHashSet<>();
	private CompoundTag persistentData;
	protected final SynchedEntityData entityData;
	public int tickCount;
	public double fallDistance;
	public boolean onGround;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public SynchedEntityData getEntityData() { return entityData; }

	public Level level() { return level; }

	public void setLevel(Level level) { this.level = level; }

	public RegistryAccess registryAccess() { return level.registryAccess(); }

	public EntityType<?> getType() { return type; }

	public Holder<EntityType<?>> typeHolder() { return type.builtInRegistryHolder(); }

	public UUID getUUID() { return uuid; }

	public void setUUID(UUID uuid) { this.uuid = uuid; }

	// ---- position and motion

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	public double getY(double fraction) { return y + getBbHeight() * fraction; }

	public Vec3 position() { return new Vec3(x, y, z); }

	/**
	 * This ignores partialTick and gives the current position. Minecraft interpolates from the
	 * last tick's position.
	 */
	public Vec3 getPosition(float partialTick) { return position(); }

	/**
	 * The eye height is always 85% of the box height. Minecraft takes each type's own eye height,
	 * which is 1.62 for players, where this gives 1.8 × 0.85 = 1.53.
	 */
	public double getEyeY() { return y + getBbHeight() * 0.85; }

	public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

	public Vec3 getDeltaMovement() { return deltaMovement; }

	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

	public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }

	public void push(double dx, double dy, double dz) { setDeltaMovement(deltaMovement.add(dx, dy, dz)); }

	public float getXRot() { return xRot; }

	public float getYRot() { return yRot; }

	public void setXRot(float xRot) { this.xRot = xRot; }

	public void setYRot(float yRot) { this.yRot = yRot; }

	/** The unit look vector for pitch xRot and yaw yRot, in degrees. */
	public static Vec3 viewVector(float xRot, float yRot) {
		double p = Math.toRadians(xRot), w = Math.toRadians(yRot);
		return new Vec3(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
	}

	public Vec3 getViewVector(float partialTick) { return viewVector(xRot, yRot); }

	public Vec3 getLookAngle() { return getViewVector(1); }

	/** Moves by v; landing on a non-air block stops the fall there. Fall distance grows while going down. */
	public void move(Vec3 v) {
		// Only the block under the destination is checked, so walls and ceilings never stop
		// movement. Minecraft collides the bounding box on all three axes.
		double ny = y + v.y;
		onGround = false;
		if (v.y <= 0 && !noGravity) {
			BlockPos below = BlockPos.containing(x + v.x, ny - 1e-6, z + v.z);
			BlockState ground = level.getBlockState(below);
			if (!ground.isAir() && !ground.is(Blocks.WATER) && ny <= below.getY() + 1) {
				ny = below.getY() + 1;
				onGround = true;
				deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
			}
		}
		if (onGround) fallDistance = 0;
		else if (ny < y) fallDistance += y - ny;
		setPos(x + v.x, ny, z + v.z);
	}

	public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

	public BlockPos getOnPos() { return BlockPos.containing(x, y - 0.2, z); }

	public float getBbWidth() { return type.getWidth(); }

	public float getBbHeight() { return type.getHeight(); }

	public AABB getBoundingBox() {
		double w = getBbWidth() / 2;
		return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
	}

	/** Moves there unless an EntityTeleportEvent listener cancels; true when moved. */
	public boolean teleportTo(double tx, double ty, double tz) {
		if (EntityTeleportEvent.BUS.post(new EntityTeleportEvent(this))) return false;
		setPos(tx, ty, tz);
		fallDistance = 0;
		return true;
	}

	// ---- state

	public boolean isRemoved() { return removed; }

	public boolean isAlive() { return !removed; }

	public boolean isSpectator() { return false; }

	public boolean isPickable() { return false; }

	public void discard() {
		if (removed) return;
		removed = true;
		level.removeEntity(this);
	}

	public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }

	public boolean isInRain() { return level.isRaining() && level.canSeeSky(blockPosition()); }

	public boolean isInWaterOrRain() { return isInWater() || isInRain(); }

	public int getRemainingFireTicks() { return remainingFireTicks; }

	public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

	public boolean isOnFire() { return remainingFireTicks > 0; }

	public boolean isSilent() { return silent; }

	public void setSilent(boolean silent) { this.silent = silent; }

	public boolean isNoGravity() { return noGravity; }

	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

	public boolean isInvulnerable() { return invulnerable; }

	public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

	public boolean hasGlowingTag() { return glowingTag; }

	public void setGlowingTag(boolean glowing) { glowingTag = glowing; }

	public Collection<String> entityTags() { return tags; }

	public boolean addTag(String tag) { return tags.add(tag); }

	public boolean removeTag(String tag) { return tags.remove(tag); }

	public CompoundTag getPersistentData() {
		if (persistentData == null) persistentData = new CompoundTag();
		return persistentData;
	}

	public RandomSource getRandom() { return level.getRandom(); }

	public DamageSources damageSources() { return level.damageSources(); }

	/**
	 * The sound always plays in the neutral source. Minecraft uses the entity's own sound source,
	 * such as hostile for monsters.
	 */
	public void playSound(SoundEvent sound) { if (!silent) level.playSound(null, x, y, z, sound, net.minecraft.sounds.SoundSource.NEUTRAL, 1, 1); }

	/** Non-living entities take no damage. */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

	// ---- ticking

	public void tick() { baseTick(); }

	protected void baseTick() {
		tickCount++;
		// Burning only counts down here. Minecraft also hurts a burning entity every 20 ticks.
		if (remainingFireTicks > 0) remainingFireTicks--;
	}

	// ---- saving

	/** Writes this entity (without its type id). */
	public void saveWithoutId(ValueOutput out) {
		// The UUID is saved as a string, and rotation, fall distance, silence, gravity and
		// invulnerability are not saved. Minecraft stores the UUID as four ints and writes those
		// fields too.
		out.putString("UUID", uuid.toString());
		out.store("Pos", Codec.DOUBLE.listOf(), List.of(x, y, z));
		out.store("Motion", Codec.DOUBLE.listOf(), List.of(deltaMovement.x, deltaMovement.y, deltaMovement.z));
		out.store("Fire", Codec.INT, remainingFireTicks);
		out.store("Tags", Codec.STRING.listOf(), List.copyOf(tags));
		if (persistentData != null) out.store("ForgeData", CompoundTag.CODEC, persistentData);
		addAdditionalSaveData(out);
	}

	/** Reads what saveWithoutId wrote. */
	public void load(ValueInput in) {
		uuid = UUID.fromString(in.getStringOr("UUID", uuid.toString()));
		in.read("Pos", Codec.DOUBLE.listOf()).ifPresent(p -> setPos(p.get(0), p.get(1), p.get(2)));
		in.read("Motion", Codec.DOUBLE.listOf()).ifPresent(p -> setDeltaMovement(p.get(0), p.get(1), p.get(2)));
		remainingFireTicks = in.read("Fire", Codec.INT).orElse(0);
		tags.clear();
		in.read("Tags", Codec.STRING.listOf()).ifPresent(tags::addAll);
		persistentData = in.read("ForgeData", CompoundTag.CODEC).map(CompoundTag::copy).orElse(null);
		readAdditionalSaveData(in);
	}

	protected void addAdditionalSaveData(ValueOutput out) {
	}

	protected void readAdditionalSaveData(ValueInput in) {
	}

	@Override
	public String toString() { return getClass().getSimpleName() + "[" + type + " " + uuid + " at " + x + ", " + y + ", " + z + "]"; }
}
