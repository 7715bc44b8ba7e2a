// Stand-in for Minecraft's EntityDataSerializers: the synced value kinds used by entities.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
	public static final EntityDataSerializer<String> STRING = plain();
	public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>(ItemStack::copy);

	private static <T> EntityDataSerializer<T> plain() {
		return new EntityDataSerializer<>(UnaryOperator.identity());
	}
}
