// Stand-in for Forge's GrindstoneEvent: listeners may set a grindstone's output and xp.
package net.minecraftforge.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class GrindstoneEvent {
	private GrindstoneEvent() {
	}

	public static final class OnPlaceItem extends GrindstoneEvent {
		public static final EventBus<OnPlaceItem> BUS = new EventBus<>();
		private final ItemStack top;
		private ItemStack output = ItemStack.EMPTY;
		private int xp;

		/**
		 * Takes only the top slot here, while Forge's event also carries the bottom slot's item.
		 */
		public OnPlaceItem(ItemStack top) {
			this.top = top;
		}

		public ItemStack getTopItem() {
			return top;
		}

		public ItemStack getOutput() {
			return output;
		}

		public void setOutput(ItemStack output) {
			this.output = output;
		}

		public int getXp() {
			return xp;
		}

		public void setXp(int xp) {
			this.xp = xp;
		}
	}
}
