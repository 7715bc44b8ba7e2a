// Stand-in for Forge's IShapedRecipe: a recipe with a grid width and height.
package net.minecraftforge.common.crafting;

public interface IShapedRecipe<T> {
	int getRecipeWidth();

	int getRecipeHeight();
}
