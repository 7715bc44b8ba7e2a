// Stand-in for Minecraft's ResourceManager: the files of the loaded packs, by id.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.Identifier;

public interface ResourceManager {
	/** Files under folder in every namespace, keyed "ns:folder/rest"; the pack added last wins. */
	Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter);

	/** Like listResources, but every pack's file for each id, in pack order. */
	Map<Identifier, List<Resource>> listResourceStacks(String folder, Predicate<Identifier> filter);
}
