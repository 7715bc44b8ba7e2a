// Stand-in for Forge's AnvilUpdateEvent: listeners may set an anvil's output, cost and material cost.
package net.minecraftforge.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class AnvilUpdateEvent {
	public static final EventBus<AnvilUpdateEvent> BUS = new EventBus<>();
	private final ItemStack left, right;
	private ItemStack output = ItemStack.EMPTY;
	/**
	 * Starts at zero here, while Forge's event starts from the vanilla cost handed to its
	 * constructor.
	 */
	private long cost;
	private int materialCost;

	public AnvilUpdateEvent(ItemStack left, ItemStack right) {
		this.left = left;
		this.right = right;
	}

	public ItemStack getLeft() {
		return left;
	}

	public ItemStack getRight() {
		return right;
	}

	public ItemStack getOutput() {
		return output;
	}

	public void setOutput(ItemStack output) {
		this.output = output;
	}

	public long getCost() {
		return cost;
	}

	public void setCost(long cost) {
		this.cost = cost;
	}

	public int getMaterialCost() {
		return materialCost;
	}

	public void setMaterialCost(int materialCost) {
		this.materialCost = materialCost;
	}
}
