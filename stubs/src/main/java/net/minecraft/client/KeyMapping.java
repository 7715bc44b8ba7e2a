// Stand-in for a key binding: whether its key is held.
package net.minecraft.client;

public class KeyMapping {
	public boolean down;

	public KeyMapping(String name) {
	}

	public boolean isDown() {
		return down;
	}
}
