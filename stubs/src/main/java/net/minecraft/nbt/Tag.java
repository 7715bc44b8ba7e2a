// Stand-in for Minecraft's NBT Tag: one value of a tag tree, convertible to and from JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import java.util.Optional;

public interface Tag {
	/** The string of a string tag, otherwise empty. */
	default Optional<String> asString() {
		return Optional.empty();
	}

	/** A deep copy (immutable tags return themselves). */
	default Tag copy() {
		return this;
	}

	JsonElement toJson();

	/** Objects become compounds, arrays lists, booleans bytes; whole numbers of up to 9 digits ints, other numbers doubles. */
	static Tag fromJson(JsonElement json) {
		if (json.isJsonObject()) {
			CompoundTag tag = new CompoundTag();
			json.getAsJsonObject().entrySet().forEach(e -> tag.put(e.getKey(), fromJson(e.getValue())));
			return tag;
		}
		if (json.isJsonArray()) {
			ListTag list = new ListTag();
			json.getAsJsonArray().forEach(e -> list.add(fromJson(e)));
			return list;
		}
		var p = json.getAsJsonPrimitive();
		if (p.isString()) return StringTag.valueOf(p.getAsString());
		if (p.isBoolean()) return new NumericTag((byte) (p.getAsBoolean() ? 1 : 0));
		return new NumericTag(p.getAsString().matches("-?\\d{1,9}") ? (Number) p.getAsInt() : (Number) p.getAsDouble());
	}
}
