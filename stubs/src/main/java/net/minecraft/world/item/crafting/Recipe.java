// Stand-in for Minecraft's Recipe: matches an input and assembles a result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public interface Recipe<I> {
	boolean matches(I input, Level level);

	ItemStack assemble(I input);

	default boolean isSpecial() { return false; }

	boolean showNotification();

	String group();

	RecipeSerializer<? extends Recipe<I>> getSerializer();

	RecipeType<? extends Recipe<I>> getType();

	PlacementInfo placementInfo();

	RecipeBookCategory recipeBookCategory();

	default List<RecipeDisplay> display() { return List.of(); }
}
