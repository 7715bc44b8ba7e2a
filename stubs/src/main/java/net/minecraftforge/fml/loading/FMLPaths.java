// Stand-in for Forge's FMLPaths: the config directory, ./config unless the host sets another.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR(Path.of("config"));

	private volatile Path path;

	FMLPaths(Path path) {
		this.path = path;
	}

	public Path get() {
		return path;
	}

	public void set(Path path) {
		this.path = path;
	}
}
