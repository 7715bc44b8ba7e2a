// Stand-in for a JEI recipe type: an id and the recipe class; categories match it by identity.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

public interface IRecipeType<T> {
	Identifier getUid();

	static <T> IRecipeType<T> create(String namespace, String path, Class<?> recipeClass) {
		Identifier uid = Identifier.fromNamespaceAndPath(namespace, path);
		return () -> uid;
	}
}
