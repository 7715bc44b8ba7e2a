// Stand-in for Forge's ModList: which mod ids count as loaded (the host sets them).
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ModList {
	private static final Set<String> LOADED = new CopyOnWriteArraySet<>(Set.of("minecraft", "forge"));

	public static boolean isLoaded(String modId) {
		return LOADED.contains(modId);
	}

	/** Host hook: replaces the loaded ids (minecraft and forge stay). */
	public static void setLoaded(Collection<String> ids) {
		LOADED.clear();
		LOADED.add("minecraft");
		LOADED.add("forge");
		LOADED.addAll(ids);
	}
}
