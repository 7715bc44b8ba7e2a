// Stand-in for the first-person hands: copies the local player's held items and use into the hand state.
package net.minecraft.client.player;

import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItems {
	public void extractRenderState(LocalPlayer player, float partialTick, FirstPersonHandsAndItemsRenderState state) {
		state.mainHandItem = player.getMainHandItem();
		state.offHandItem = player.getOffhandItem();
		if (player.isUsingItem()) {
			state.useItem = player.getUseItem();
			state.useHand = player.getUsedItemHand();
			state.useTicks = player.getTicksUsingItem() + partialTick;
		} else {
			state.useItem = ItemStack.EMPTY;
			state.useTicks = 0;
		}
	}
}
