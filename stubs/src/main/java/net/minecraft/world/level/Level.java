// Stand-in for Minecraft's Level: a flat map of block states (air by default) plus its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * Keeps blocks in a map and entities by UUID, and records sounds, particles and level events in
 * public lists instead of playing them.
 */
public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
			ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld"));

	public enum ExplosionInteraction {
		NONE, MOB, TNT
	}

	/** What playSound was asked to play (nothing is heard). */
	public record PlayedSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	/** What addParticle was asked to show. */
	public record Particle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
	}

	/** What levelEvent was asked to do. */
	public record LevelEventCall(int id, BlockPos pos, int data) {
	}

	private final ResourceKey<Level> dimension;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<UUID, Entity> entities = new LinkedHashMap<>();
	private final RandomSource random = RandomSource.create();
	private final DamageSources damageSources = new DamageSources();
	private boolean raining;
	public final List<PlayedSound> sounds = new ArrayList<>();
	public final List<Particle> particles = new ArrayList<>();
	public final List<LevelEventCall> levelEvents = new ArrayList<>();

	protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

	public abstract boolean isClientSide();

	@Nullable
	public MinecraftServer getServer() { return null; }

	public ResourceKey<Level> dimension() { return dimension; }

	public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }

	public RandomSource getRandom() { return random; }

	public DamageSources damageSources() { return damageSources; }

	/** The height limits; a run may set them. */
	public int minY = -64, maxY = 319;

	/**
	 * Every dimension reports the public minY field, which is -64 unless a run changes it, whereas
	 * Minecraft takes the height limits from the dimension type.
	 */
	public int getMinY() { return minY; }

	public int getMaxY() { return maxY; }

	public boolean isRaining() { return raining; }

	public void setRaining(boolean raining) { this.raining = raining; }

	// ---- blocks

	public BlockState getBlockState(BlockPos pos) {
		BlockState state = blocks.get(pos);
		return state == null ? Blocks.AIR.defaultBlockState() : state;
	}

	public boolean setBlock(BlockPos pos, BlockState state) {
		if (state.isAir()) return blocks.remove(pos) != null;
		return !state.equals(blocks.put(pos, state));
	}

	/**
	 * This only stores the state, as setBlock does, while Minecraft's setBlockAndUpdate also
	 * notifies neighbours and clients.
	 */
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state); }

	public boolean removeBlock(BlockPos pos) { return setBlock(pos, Blocks.AIR.defaultBlockState()); }

	/** True when no non-air block stands above the position. */
	public boolean canSeeSky(BlockPos pos) {
		// Any stored block in the column above counts, whatever its kind, while Minecraft decides
		// by the sky light that reaches the position.
		for (BlockPos p : blocks.keySet())
			if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY()) return false;
		return true;
	}

	// ---- entities

	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.containsKey(entity.getUUID())) return false;
		entity.setLevel(this);
		entities.put(entity.getUUID(), entity);
		onEntityAdded(entity);
		return true;
	}

	protected void onEntityAdded(Entity entity) {
	}

	/** Called by Entity.discard: drops the entity and posts EntityLeaveLevelEvent. */
	public void removeEntity(Entity entity) {
		if (entities.get(entity.getUUID()) != entity) return;
		entities.remove(entity.getUUID());
		onEntityRemoved(entity);
		EntityLeaveLevelEvent.BUS.post(new EntityLeaveLevelEvent(this, entity));
	}

	protected void onEntityRemoved(Entity entity) {
	}

	@Nullable
	public Entity getEntity(UUID uuid) { return entities.get(uuid); }

	public List<Entity> getEntities() { return List.copyOf(entities.values()); }

	public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entities.values())
			if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
		return out;
	}

	public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

	/** Ticks every entity present at the start, skipping those removed meanwhile. */
	public void tickEntities() { for (Entity e : getEntities()) if (!e.isRemoved() && entities.get(e.getUUID()) == e) e.tick(); }

	// ---- effects of the world

	public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
	}

	public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
		particles.add(new Particle(options, x, y, z, dx, dy, dz));
	}

	public void levelEvent(int id, BlockPos pos, int data) { levelEvents.add(new LevelEventCall(id, pos, data)); }

	/** Breaks blocks for TNT and MOB; each entity within twice the radius but the source: shouldDamageEntity once, hurt, knockback. */
	public Explosion explode(@Nullable Entity source, DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
			Vec3 pos, float radius, boolean fire, ExplosionInteraction interaction) {
		ExplosionDamageCalculator calc = calculator == null ? new ExplosionDamageCalculator() : calculator;
		Explosion explosion = new Explosion(this, source, damageSource, pos, radius, fire, interaction);
		if (isClientSide()) return explosion;
		// Blocks within the radius are removed outright, with no resistance check, drops or
		// randomness, and fire is never placed, unlike Minecraft's explosion.
		if (interaction == ExplosionInteraction.TNT || interaction == ExplosionInteraction.MOB)
			for (BlockPos p : List.copyOf(blocks.keySet())) if (Vec3.atCenterOf(p).distanceTo(pos) <= radius) removeBlock(p);
		double reach = radius * 2;
		AABB box = new AABB(pos.x - reach - 1, pos.y - reach - 1, pos.z - reach - 1, pos.x + reach + 1, pos.y + reach + 1, pos.z + reach + 1);
		for (Entity e : getEntities(source, box)) {
			// Damage and knockback ignore how much of the entity the blast can see, a share that
			// Minecraft's explosion multiplies into impact.
			double dist = e.position().distanceTo(pos) / reach;
			if (dist > 1 || e.isRemoved()) continue;
			boolean damage = calc.shouldDamageEntity(explosion, e);
			float knock = calc.getKnockbackMultiplier(e);
			double impact = 1 - dist;
			if (damage && this instanceof ServerLevel server)
				e.hurtServer(server, damageSource, (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
			Vec3 dir = e.position().subtract(pos);
			dir = dir.lengthSqr() == 0 ? new Vec3(0, 1, 0) : dir.normalize();
			double push = impact * knock;
			if (e instanceof LivingEntity living) push *= Math.max(0, 1 - living.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
			if (push != 0) e.setDeltaMovement(e.getDeltaMovement().add(dir.scale(push)));
		}
		return explosion;
	}

	/** Walks the blocks along the ray and reports the first the context hits, or a miss at the end. */
	public BlockHitResult clip(ClipContext ctx) {
		Vec3 from = ctx.getFrom(), to = ctx.getTo();
		double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
		int ix = (int) Math.floor(from.x), iy = (int) Math.floor(from.y), iz = (int) Math.floor(from.z);
		int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
		double tdx = dx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
		double tdy = dy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
		double tdz = dz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
		double tx = dx > 0 ? (ix + 1 - from.x) * tdx : dx < 0 ? (from.x - ix) * tdx : Double.MAX_VALUE;
		double ty = dy > 0 ? (iy + 1 - from.y) * tdy : dy < 0 ? (from.y - iy) * tdy : Double.MAX_VALUE;
		double tz = dz > 0 ? (iz + 1 - from.z) * tdz : dz < 0 ? (from.z - iz) * tdz : Double.MAX_VALUE;
		Direction face = null;
		double t = 0;
		while (t <= 1) {
			BlockPos p = new BlockPos(ix, iy, iz);
			// Every block counts as a full cube, so a hit lies on the cell boundary rather than on
			// the block's real shape as in Minecraft.
			if (ctx.hits(getBlockState(p))) {
				Vec3 at = from.add(dx * t, dy * t, dz * t);
				return new BlockHitResult(at, face != null ? face : Direction.getApproximateNearest(-dx, -dy, -dz), p, face == null);
			}
			if (tx < ty && tx < tz) {
				t = tx;
				ix += sx;
				tx += tdx;
				face = sx > 0 ? Direction.WEST : Direction.EAST;
			} else if (ty < tz) {
				t = ty;
				iy += sy;
				ty += tdy;
				face = sy > 0 ? Direction.DOWN : Direction.UP;
			} else {
				t = tz;
				iz += sz;
				tz += tdz;
				face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
			}
		}
		return BlockHitResult.miss(to, Direction.getApproximateNearest(dx, dy, dz), BlockPos.containing(to.x, to.y, to.z));
	}
}
