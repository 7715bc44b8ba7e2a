// Stand-in for Forge's common setup event: fired on the mod bus after registration; queues work.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class FMLCommonSetupEvent {
	private final List<Runnable> work = new ArrayList<>();

	public static EventBus<FMLCommonSetupEvent> getBus(BusGroup group) {
		return group.bus(FMLCommonSetupEvent.class);
	}

	public void enqueueWork(Runnable runnable) {
		work.add(runnable);
	}

	/** Host hook: runs the queued work in order on the calling (main) thread. */
	public void runWork() {
		for (Runnable r : work) r.run();
		work.clear();
	}
}
