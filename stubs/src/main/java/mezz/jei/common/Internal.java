// Stand-in for JEI's internals: the recipes the client received from its server.
package mezz.jei.common;

import net.minecraft.world.item.crafting.RecipeMap;

public final class Internal {
	private static RecipeMap clientSyncedRecipes = RecipeMap.EMPTY;

	public static RecipeMap getClientSyncedRecipes() {
		return clientSyncedRecipes;
	}

	/** Set by the host when the client receives the loaded recipes. */
	public static void setClientSyncedRecipes(RecipeMap recipes) {
		clientSyncedRecipes = recipes;
	}
}
