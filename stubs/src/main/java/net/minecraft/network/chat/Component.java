// Stand-in for Minecraft's Component: text, literal or translated through the language table.
package net.minecraft.network.chat;

public interface Component {
	/** The text with keys resolved and siblings appended. */
	String getString();

	static MutableComponent translatable(String key) {
		return new MutableComponent(key, true);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, true, args);
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, false);
	}
}
