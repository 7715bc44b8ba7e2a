// Stand-in for a callback adding lines to a recipe slot's tooltip.
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;

@FunctionalInterface
public interface IRecipeSlotRichTooltipCallback {
	void onRichTooltip(IRecipeSlotView view, ITooltipBuilder tooltip);
}
