/*
 * Wraps a ShapedRecipe so that matching, size and recipe-book data all come from it, while
 * assembly also carries a bow's components onto the result. The serializer reuses the shaped
 * recipe codecs, so data files use the plain shaped format.
 */
package dev.valvalia.l2archery.forge26;

import java.util.List;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.IShapedRecipe;

/** Shaped recipe that copies the component patch of a bow in the grid onto the crafted output. */
public final class BowCraftRecipe implements CraftingRecipe, IShapedRecipe<CraftingInput> {
    /**
     * Both codecs wrap a decoded ShapedRecipe on read and unwrap base on write.
     */
    public static final RecipeSerializer<BowCraftRecipe> SERIALIZER = new RecipeSerializer<>(
            ShapedRecipe.MAP_CODEC.xmap(BowCraftRecipe::new, r -> r.base),
            ShapedRecipe.STREAM_CODEC.map(BowCraftRecipe::new, r -> r.base));

    private final ShapedRecipe base;

    public BowCraftRecipe(ShapedRecipe base) { this.base = base; }

    @Override public boolean matches(CraftingInput input, Level level) { return base.matches(input, level); }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack out = base.assemble(input);
        ItemStack bow = ItemStack.EMPTY;
        // Scans every slot and keeps the last bow found, so with two bows the later slot wins.
        for (int i = 0; i < input.size(); i++)
            if (input.getItem(i).getItem() instanceof BowItem) bow = input.getItem(i);
        // The bow's patch is applied over the output's own components, so bow values override the
        // recipe result's. With no bow, the plain shaped output is returned.
        if (!bow.isEmpty()) out.applyComponents(bow.getComponentsPatch());
        return out;
    }

    /**
     * Size is reported from the wrapped recipe for Forge's shaped-recipe handling.
     */
    @Override public int getRecipeWidth() { return base.getWidth(); }
    @Override public int getRecipeHeight() { return base.getHeight(); }
    @Override public RecipeSerializer<BowCraftRecipe> getSerializer() { return SERIALIZER; }
    @Override public boolean showNotification() { return base.showNotification(); }
    @Override public String group() { return base.group(); }
    @Override public PlacementInfo placementInfo() { return base.placementInfo(); }
    @Override public CraftingBookCategory category() { return base.category(); }
    @Override public List<RecipeDisplay> display() { return base.display(); }
}
