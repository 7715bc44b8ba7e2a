// Stand-in for the HUD: hidden flag and GUI tick counter.
package net.minecraft.client.gui;

public class Hud {
	public boolean hidden;
	private int guiTicks;

	public boolean isHidden() {
		return hidden;
	}

	public int getGuiTicks() {
		return guiTicks;
	}

	public void tick() {
		guiTicks++;
	}
}
