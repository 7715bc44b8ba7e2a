// Stand-in for Minecraft's DefaultDispenseItemBehavior: execute, then play the sound.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
	@Override
	public final ItemStack dispense(BlockSource source, ItemStack stack) {
		ItemStack rest = execute(source, stack);
		playSound(source);
		return rest;
	}

	/** Items without a behaviour of their own stay in the dispenser (dropping them is not modelled). */
	protected ItemStack execute(BlockSource source, ItemStack stack) { return stack; }

	/** The dispense click (level event 1000). */
	protected void playSound(BlockSource source) { source.level().levelEvent(1000, source.pos(), 0); }
}
