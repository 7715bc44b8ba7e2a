// Stand-in for Minecraft's SoundEvents: the sounds the project plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent FIRECHARGE_USE = create("item.firecharge.use");
	public static final SoundEvent ARROW_SHOOT = create("entity.arrow.shoot");
	public static final SoundEvent AMETHYST_BLOCK_BREAK = create("block.amethyst_block.break");

	/**
	 * Unlike Minecraft's SoundEvents, nothing here registers the events.
	 */
	private static SoundEvent create(String name) {
		return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
	}
}
