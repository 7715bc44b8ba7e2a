/*
 * Registers the mod's bows and upgrades with JEI. Upgrade items are told apart by their stored
 * upgrade, and for each upgrade that a bow kind allows, an anvil recipe is added that shows the
 * base bow plus the upgrade item producing the upgraded bow.
 */
package dev.valvalia.l2archery.forge26;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class ArcheryJeiPlugin implements IModPlugin {
    @Override
    public Identifier getPluginUid() {
        return L2ArcheryArrows.id("main");
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        // Gives each upgrade item a subtype key from its upgrade id, so JEI lists each variant
        // separately; items without an upgrade share the "l2archery:empty" key.
        registration.registerSubtypeInterpreter(ArcheryBows.UPGRADE.get(), (stack, context) -> {
            var upgrade = UpgradeItem.upgrade(stack);
            return upgrade == null ? "l2archery:empty" : "l2archery:" + upgrade.id;
        });
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        var recipes = new ArrayList<IJeiAnvilRecipe>();
        var factory = registration.getVanillaRecipeFactory();

        for (var upgrade : BowUpgrade.values()) {
            for (var kind : BowKind.values()) {
                // A fresh default bow for each pair, so no upgrade from an earlier iteration
                // carries over.
                var input = new ItemStack(ArcheryBows.BOWS.get(kind).get());
                if (!BowData.allow(kind, input, upgrade)) continue;
                // The output is a copy so that adding the upgrade leaves the recipe's input stack
                // un-upgraded.
                var output = input.copy();
                BowData.addUpgrade(output, upgrade);
                recipes.add(factory.createAnvilRecipe(
                        input,
                        List.of(UpgradeItem.stack(upgrade)),
                        List.of(output),
                        L2ArcheryArrows.id("jei/upgrade/" + kind.id + "/" + upgrade.id)
                ));
            }
        }

        registration.addRecipes(RecipeTypes.ANVIL, recipes);
    }
}
