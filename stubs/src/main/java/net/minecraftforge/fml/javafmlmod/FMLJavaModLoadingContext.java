// Stand-in for Forge's mod loading context: hands the mod its bus group and takes its configs.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.config.ModConfig;

public final class FMLJavaModLoadingContext {
	private final BusGroup modBus;
	private final List<ModConfig> configs = new ArrayList<>();

	public FMLJavaModLoadingContext(BusGroup modBus) {
		this.modBus = modBus;
	}

	public BusGroup getModBusGroup() {
		return modBus;
	}

	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
		configs.add(new ModConfig(type, spec, fileName));
	}

	public List<ModConfig> getConfigs() {
		return configs;
	}
}
