// Stand-in for Minecraft's Inventory: 36 slots, a selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int SIZE = 36;
	private final Player player;
	private final List<ItemStack> items = new ArrayList<>();
	private ItemStack offhand = ItemStack.EMPTY;
	private int selected;

	public Inventory(Player player) {
		this.player = player;
		for (int i = 0; i < SIZE; i++) items.add(ItemStack.EMPTY);
	}

	public int getContainerSize() { return SIZE; }

	public ItemStack getItem(int slot) { return items.get(slot); }

	public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

	public int getSelectedSlot() { return selected; }

	public void setSelectedSlot(int slot) {
		if (slot < 0 || slot >= 9) throw new IllegalArgumentException("Not a hotbar slot: " + slot);
		selected = slot;
	}

	public ItemStack getSelectedItem() { return items.get(selected); }

	public ItemStack getOffhand() { return offhand; }

	public void setOffhand(ItemStack stack) { offhand = stack; }

	/** Empties every slot holding this exact stack. */
	public void removeItem(ItemStack stack) {
		for (int i = 0; i < SIZE; i++) if (items.get(i) == stack) items.set(i, ItemStack.EMPTY);
		if (offhand == stack) offhand = ItemStack.EMPTY;
	}

	/** Merges into matching stacks, then fills empty slots; the given stack shrinks by what fit. True when all fit. */
	public boolean add(ItemStack stack) {
		for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
			ItemStack in = items.get(i);
			if (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.getCount() < in.getMaxStackSize()) {
				int moved = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
				in.setCount(in.getCount() + moved);
				stack.shrink(moved);
			}
		}
		for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
			if (items.get(i).isEmpty()) {
				items.set(i, stack.copy());
				stack.setCount(0);
			}
		}
		return stack.isEmpty();
	}

	/** Adds the stack; what does not fit is dropped at the player (server side). */
	public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
		if (!add(stack) && !player.level().isClientSide())
			player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack.copy()));
	}
}
