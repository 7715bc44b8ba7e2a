// Stand-in for Minecraft's Resource: one file of a pack, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public record Resource(String sourcePackId, Opener opener) {
	@FunctionalInterface
	public interface Opener {
		InputStream open() throws IOException;
	}

	public InputStream open() throws IOException { return opener.open(); }

	public String readAllAsString() throws IOException {
		try (InputStream in = open()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
	}
}
