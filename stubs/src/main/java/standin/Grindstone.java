// Stand-in host: a grindstone; placing its top item posts GrindstoneEvent.OnPlaceItem, and taking the output gives the xp set.
package standin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.GrindstoneEvent;

public final class Grindstone {
	public ItemStack top = ItemStack.EMPTY, output = ItemStack.EMPTY;
	public int xp;

	/** Puts the top item in; the output and xp are those the listeners set (none: empty, 0). */
	public void set(ItemStack top) {
		this.top = top;
		var e = new GrindstoneEvent.OnPlaceItem(top);
		if (!top.isEmpty()) GrindstoneEvent.OnPlaceItem.BUS.post(e);
		output = e.getOutput();
		xp = e.getXp();
	}

	/** Takes the output: the top item is used up and the player gets the xp as experience points. */
	public ItemStack take(Player p) {
		ItemStack out = output;
		if (out.isEmpty()) return out;
		p.totalExperience += xp;
		set(ItemStack.EMPTY);
		return out;
	}
}
