// Stand-in for Minecraft's SingleRecipeInput: a recipe input of one stack.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) {
}
