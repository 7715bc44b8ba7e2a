// Stand-in for JEI's built-in recipe types.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;

public final class RecipeTypes {
	public static final IRecipeType<IJeiAnvilRecipe> ANVIL = IRecipeType.create("minecraft", "anvil", IJeiAnvilRecipe.class);
}
