// Stand-in for Minecraft's DispenseItemBehavior: what a dispenser does with one item.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
	/** Dispenses from the stack and returns what stays in the slot. */
	ItemStack dispense(BlockSource source, ItemStack stack);
}
