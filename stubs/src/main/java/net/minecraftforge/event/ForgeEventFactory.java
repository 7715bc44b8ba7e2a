// Stand-in for Forge's ForgeEventFactory: the bow hooks; no listener uses them, so they pass through.
package net.minecraftforge.event;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ForgeEventFactory {
	/** Null means: no override, the item's own use logic goes on. */
	public static InteractionResult onArrowNock(ItemStack bow, Level level, Player player, InteractionHand hand, boolean hasAmmo) {
		return null;
	}

	/** The charge to shoot with; negative cancels. */
	public static int onArrowLoose(ItemStack bow, Level level, Player player, int charge, boolean hasAmmo) {
		return charge;
	}
}
