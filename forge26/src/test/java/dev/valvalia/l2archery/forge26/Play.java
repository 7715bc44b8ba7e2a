/*
 * The game as the host starts it, shared by every test: the mod loaded with fresh configs, the data
 * and lang loaded, one player joined, JEI run. The host loads a mod once per process, so tests
 * spawn their own entities and undo what they change.
 */
package dev.valvalia.l2archery.forge26;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.minecraftforge.fml.loading.FMLPaths;
import standin.Game;
import standin.Main;

final class Play {
	static final Game GAME;

	static {
		try {
			FMLPaths.CONFIGDIR.set(Files.createTempDirectory("l2archery-config"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		GAME = Main.start();
	}

	private Play() {
	}
}
