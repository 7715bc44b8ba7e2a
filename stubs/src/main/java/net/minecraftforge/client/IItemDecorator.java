// Stand-in for Forge's IItemDecorator: draws extra overlays on an item slot.
package net.minecraftforge.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface IItemDecorator {
	/** Returns true when it drew something. */
	boolean render(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int x, int y);
}
