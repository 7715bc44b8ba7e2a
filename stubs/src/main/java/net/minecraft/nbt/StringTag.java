// Stand-in for Minecraft's StringTag: one string.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.Optional;

/**
 * Wraps a single string value, exposed through asString and written as a JSON string.
 */
public record StringTag(String value) implements Tag {
	public static StringTag valueOf(String s) {
		return new StringTag(s);
	}

	@Override
	public Optional<String> asString() {
		return Optional.of(value);
	}

	@Override
	public JsonElement toJson() {
		return new JsonPrimitive(value);
	}
}
