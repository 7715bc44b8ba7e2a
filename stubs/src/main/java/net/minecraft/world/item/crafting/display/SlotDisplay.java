// Stand-in for Minecraft's SlotDisplay: what a recipe slot shows, resolved to stacks.
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public interface SlotDisplay {
	/**
	 * This takes no arguments, unlike Minecraft's, which is given a context map and a factory that
	 * decides what each entry becomes.
	 */
	List<ItemStack> resolve();

	record Composite(List<SlotDisplay> contents) implements SlotDisplay {
		@Override
		public List<ItemStack> resolve() { return contents.stream().flatMap(d -> d.resolve().stream()).toList(); }
	}

	record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
		@Override
		public List<ItemStack> resolve() { return List.of(stack.create()); }
	}
}
