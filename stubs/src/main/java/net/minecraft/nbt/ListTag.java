// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import java.util.ArrayList;

public final class ListTag extends ArrayList<Tag> implements Tag {
	@Override
	public ListTag copy() {
		ListTag c = new ListTag();
		forEach(t -> c.add(t.copy()));
		return c;
	}

	@Override
	public JsonArray toJson() {
		JsonArray arr = new JsonArray();
		forEach(t -> arr.add(t.toJson()));
		return arr;
	}
}
