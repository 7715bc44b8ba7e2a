// Stand-in for Minecraft's saved-value storage: ValueInput and ValueOutput over one JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.Optional;

/**
 * One JsonObject serves for both reading and writing, so a value put here can be read back at
 * once; Minecraft instead keeps saved entity values in NBT tags.
 */
public record JsonValueIO(JsonObject json) implements ValueInput, ValueOutput {
	public JsonValueIO() {
		this(new JsonObject());
	}

	public void putString(String key, String value) {
		json.addProperty(key, value);
	}

	public void putInt(String key, int value) {
		json.addProperty(key, value);
	}

	public void putBoolean(String key, boolean value) {
		json.addProperty(key, value);
	}

	public <T> void store(String key, Codec<T> codec, T value) {
		json.add(key, codec.encode(value));
	}

	public <T> Optional<T> read(String key, Codec<T> codec) {
		JsonElement e = json.get(key);
		return e == null ? Optional.empty() : codec.parse(e).result();
	}

	private <T> T or(String key, Codec<T> codec, T fallback) {
		return read(key, codec).orElse(fallback);
	}

	public String getStringOr(String key, String fallback) {
		return or(key, Codec.STRING, fallback);
	}

	public int getIntOr(String key, int fallback) {
		return or(key, Codec.INT, fallback);
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return or(key, Codec.BOOL, fallback);
	}
}
