// Stand-in for Minecraft's Blocks: the blocks the project and its host place.
package net.minecraft.world.level.block;

public final class Blocks {
	public static final Block AIR = new Block("minecraft:air", false);
	public static final Block STONE = new Block("minecraft:stone", true);
	public static final Block WATER = new Block("minecraft:water", false);
	public static final Block BUBBLE_COLUMN = new Block("minecraft:bubble_column", false);
	public static final Block DISPENSER = new DispenserBlock();
}
