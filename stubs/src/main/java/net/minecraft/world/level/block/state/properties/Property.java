// Stand-in for Minecraft's block state Property: a named value slot of a block state.
package net.minecraft.world.level.block.state.properties;

public record Property<V>(String getName, Class<V> getValueClass) {
}
