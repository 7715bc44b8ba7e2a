// Stand-in for Minecraft's RecipeDisplay: what a recipe book shows for a recipe.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
}
