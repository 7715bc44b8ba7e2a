// Stand-in for Forge's ModConfig: a registered config spec, its side and file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
	public enum Type {
		CLIENT, COMMON
	}
}
