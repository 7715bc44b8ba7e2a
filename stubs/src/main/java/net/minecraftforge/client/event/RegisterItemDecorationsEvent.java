// Stand-in for Forge's RegisterItemDecorationsEvent: mods add slot decorators per item.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class RegisterItemDecorationsEvent {
	public static final EventBus<RegisterItemDecorationsEvent> BUS = new EventBus<>();

	public void register(ItemLike item, IItemDecorator decorator) {
		GuiGraphicsExtractor.addDecorator(item, decorator);
	}
}
