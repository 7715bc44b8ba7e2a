// Stand-in for Minecraft's BlockState: a block with property values, compared by value.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block getBlock, Map<Property<?>, Object> values) {
	public BlockState {
		values = Map.copyOf(values);
	}

	public boolean is(Block b) {
		return getBlock == b;
	}

	public boolean isAir() {
		return getBlock == Blocks.AIR;
	}

	public boolean blocksMotion() {
		return getBlock.isSolid();
	}

	public boolean hasProperty(Property<?> property) {
		return values.containsKey(property);
	}

	public <V> V getValue(Property<V> property) {
		if (!values.containsKey(property)) throw new IllegalArgumentException(getBlock + " has no property " + property);
		return property.getValueClass().cast(values.get(property));
	}

	/**
	 * This makes a fresh state and does not check the value against allowed values, whereas
	 * Minecraft returns the one shared state for each combination.
	 */
	public <V> BlockState setValue(Property<V> property, V value) {
		if (!values.containsKey(property)) throw new IllegalArgumentException(getBlock + " has no property " + property);
		Map<Property<?>, Object> copy = new HashMap<>(values);
		copy.put(property, value);
		return new BlockState(getBlock, copy);
	}
}
