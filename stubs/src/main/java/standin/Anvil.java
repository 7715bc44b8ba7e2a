// Stand-in host: an anvil; a change of its inputs posts AnvilUpdateEvent, and taking the output pays what the listeners set.
package standin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;

public final class Anvil {
	public ItemStack left = ItemStack.EMPTY, right = ItemStack.EMPTY, output = ItemStack.EMPTY;
	public long cost;
	public int materialCost;

	/** Puts the inputs in; with both present, the output, level cost and material cost are those the listeners set (none: empty). */
	public void set(ItemStack left, ItemStack right) {
		this.left = left;
		this.right = right;
		var e = new AnvilUpdateEvent(left, right);
		if (!left.isEmpty() && !right.isEmpty()) AnvilUpdateEvent.BUS.post(e);
		output = e.getOutput();
		cost = e.getCost();
		materialCost = e.getMaterialCost();
	}

	/** Takes the output: outside creative the player needs and pays the cost in levels; the left is used up, the right shrinks by the material cost. EMPTY if refused. */
	public ItemStack take(Player p) {
		boolean free = p.getAbilities().instabuild;
		if (output.isEmpty() || !free && p.experienceLevel < cost) return ItemStack.EMPTY;
		if (!free) p.experienceLevel -= (int) cost;
		ItemStack out = output;
		right.shrink(materialCost);
		set(ItemStack.EMPTY, right);
		return out;
	}
}
