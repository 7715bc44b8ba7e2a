// Stand-in for the client: one instance holding the client level, local player and screen state.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public LocalPlayer player;
	public ClientLevel level;
	public final Gui gui = new Gui();
	public final Font font = new Font();
	public final Options options = new Options();
	/** Set by the host when the client joins its server player; null while disconnected. */
	public ClientPacketListener connection;
	public final DeltaTracker deltaTracker = new DeltaTracker();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public DeltaTracker getDeltaTracker() {
		return deltaTracker;
	}

	/** Asked for each entity as it is rendered; the outline glow follows the answer. */
	public boolean shouldEntityAppearGlowing(Entity entity) {
		return entity.hasGlowingTag();
	}
}
