// Stand-in for Minecraft's ClipContext: a ray between two points and what it may hit.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
	public enum Block {
		COLLIDER, OUTLINE
	}

	public enum Fluid {
		NONE, ANY
	}

	private final Vec3 from, to;
	private final Block block;
	private final Fluid fluid;
	@Nullable
	private final Entity entity;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
		this.entity = entity;
	}

	public Vec3 getFrom() { return from; }

	public Vec3 getTo() { return to; }

	/** Solid blocks always stop the ray (any non-air block for OUTLINE); water only when fluids count. */
	public boolean hits(BlockState state) {
		if (state.is(Blocks.WATER)) return fluid == Fluid.ANY;
		return block == Block.OUTLINE ? !state.isAir() : state.blocksMotion();
	}
}
