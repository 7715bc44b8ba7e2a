// Stand-in for Forge's AbstractIngredient: base of custom ingredients with their own serializer.
package net.minecraftforge.common.crafting.ingredients;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public abstract class AbstractIngredient extends Ingredient {
	protected AbstractIngredient(HolderSet<Item> items) {
		super(items);
	}

	@Override
	public abstract boolean test(ItemStack stack);

	public abstract boolean acceptsItem(Holder<Item> item);

	/** A simple ingredient matches by item alone; otherwise matching calls test(stack). */
	public abstract boolean isSimple();

	public abstract IIngredientSerializer<? extends AbstractIngredient> serializer();

	@Override
	public abstract SlotDisplay display();
}
