// Stand-in for JEI's factory of vanilla-style recipes.
package mezz.jei.api.recipe.vanilla;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public interface IVanillaRecipeFactory {
	IJeiAnvilRecipe createAnvilRecipe(ItemStack left, List<ItemStack> rights, List<ItemStack> outputs, Identifier uid);
}
