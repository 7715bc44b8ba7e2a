// Stand-in for Minecraft's Block: a kind of block, with its default state.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
	private final String name;
	private final boolean solid;
	private final BlockState defaultState;

	/** A solid block blocks movement and projectiles; properties give the default state's values. */
	public Block(String name, boolean solid, Map<Property<?>, Object> properties) {
		this.name = name;
		this.solid = solid;
		this.defaultState = new BlockState(this, properties);
	}

	public Block(String name, boolean solid) {
		this(name, solid, Map.of());
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	public boolean isSolid() {
		return solid;
	}

	@Override
	public String toString() {
		return name;
	}
}
