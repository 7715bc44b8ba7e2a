// Stand-in for the laid-out slots of one recipe.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
