// Stand-in for Minecraft's PreparableReloadListener: something rebuilt on every data reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
	/** Called by the host on every (re)load of the packs. */
	void reload(ResourceManager manager);
}
