// Stand-in for Minecraft's numeric NBT tags: one number (a byte holds a boolean).
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public record NumericTag(Number value) implements Tag {
	@Override
	public JsonElement toJson() {
		return value instanceof Byte b ? new JsonPrimitive(b != 0) : new JsonPrimitive(value);
	}
}
