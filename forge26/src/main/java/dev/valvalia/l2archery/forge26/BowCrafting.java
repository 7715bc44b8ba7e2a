/*
 * Registers the bow_craft recipe serializer and installs anvil and grindstone listeners that add
 * and strip bow upgrades. On the anvil, an upgrade item on a NativeBow yields a copy with that
 * upgrade added, at a cost that doubles with each upgrade the bow already has. On the grindstone,
 * an upgraded bow yields a copy with its upgrades removed and its energy zeroed, for no
 * experience.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.registries.DeferredRegister;

public final class BowCrafting {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPES =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "l2archery");
    static { RECIPES.register("bow_craft", () -> BowCraftRecipe.SERIALIZER); }

    public static void installEvents() {
        AnvilUpdateEvent.BUS.addListener((byte) 0, e -> {
            ItemStack left = e.getLeft();
            ItemStack right = e.getRight();
            if (left.getItem() instanceof NativeBow bow && right.getItem() instanceof UpgradeItem) {
                BowUpgrade up = UpgradeItem.upgrade(right);
                // The listener leaves the event untouched when the item maps to no upgrade or the
                // bow kind refuses it.
                if (up != null && BowData.allow(bow.kind, left, up)) {
                    int upgradeCount = BowData.upgrades(left).size();
                    ItemStack out = left.copy();
                    BowData.addUpgrade(out, up);
                    e.setOutput(out);
                    e.setMaterialCost(1);
                    // The cost is 8 shifted left by the current upgrade count: 0 upgrades give 8,
                    // 1 gives 16 and 3 give 64.
                    e.setCost(8 << upgradeCount);
                }
            }
        });

        GrindstoneEvent.OnPlaceItem.BUS.addListener((byte) 0,
                e -> {
                    ItemStack item = e.getTopItem();
                    if (item.getItem() instanceof NativeBow && !BowData.upgrades(item).isEmpty()) {
                        ItemStack clean = item.copy();
                        CompoundTag tag = BowData.tag(clean);
                        tag.remove("upgrades");
                        tag.putInt("energy", 0);
                        // The edited tag is stored as new custom data on the copy, so the placed
                        // item keeps its own data.
                        clean.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                        e.setOutput(clean);
                        e.setXp(0);
                    }
                });
    }
}
