// Stand-in for the in-game GUI: the HUD state and the registered GUI layers.
package net.minecraft.client.gui;

public class Gui {
	public final Hud hud = new Hud();
	public final LayeredDraw layers = new LayeredDraw();
}
