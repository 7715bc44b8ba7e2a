// Stand-in for Forge's PlayerInteractEvent: a player right-clicked an entity (both sides).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class PlayerInteractEvent {
	public record EntityInteractSpecific(Level getLevel, ItemStack getItemStack, Entity getTarget, Player getEntity) {
		public static final EventBus<EntityInteractSpecific> BUS = new EventBus<>();
	}
}
