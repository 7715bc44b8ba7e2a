// Stand-in for Forge's LevelEvent: a level is unloaded (either side).
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class LevelEvent {
	public record Unload(Level getLevel) {
		public static final EventBus<Unload> BUS = new EventBus<>();
	}
}
