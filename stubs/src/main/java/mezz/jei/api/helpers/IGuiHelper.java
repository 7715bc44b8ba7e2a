// Stand-in for JEI's drawable factory.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.level.ItemLike;

public interface IGuiHelper {
	IDrawable getRecipeArrow();

	IDrawable createDrawableItemLike(ItemLike item);
}
