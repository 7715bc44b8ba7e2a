// Stand-in for the first-person hands' render state: the held stacks and the use in progress.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderState {
	public ItemStack mainHandItem = ItemStack.EMPTY;
	public ItemStack offHandItem = ItemStack.EMPTY;
	/** The stack being used, by identity, or EMPTY. */
	public ItemStack useItem = ItemStack.EMPTY;
	public InteractionHand useHand = InteractionHand.MAIN_HAND;
	/** Ticks of the current use, plus the partial tick. */
	public float useTicks;
}
