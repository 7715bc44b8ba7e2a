// Stand-in for the first-person hand renderer: submits each arm with its item and draw pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderer {
	/** Submits one arm; its recorded state, also returned, is the draw progress (0 to 1) of the stack in use. */
	public float submitArmWithItem(FirstPersonHandsAndItemsRenderState hands, InteractionHand hand, ItemStack stack,
								   PoseStack pose, SubmitNodeCollector collector) {
		float progress = 0;
		if (!stack.isEmpty() && hands.useItem == stack && hands.useHand == hand) {
			// The full draw lasts 20 ticks.
			progress = Math.min(1, hands.useTicks / 20F);
		}
		collector.submit(hand == InteractionHand.MAIN_HAND ? "arm_main" : "arm_off", stack, progress, null, pose, -1);
		return progress;
	}
}
