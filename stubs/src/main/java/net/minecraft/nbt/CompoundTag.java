// Stand-in for Minecraft's CompoundTag: a string-keyed map of tags.
package net.minecraft.nbt;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class CompoundTag implements Tag {
	/** A compound as a JSON object (numbers as in Tag.fromJson). */
	public static final Codec<CompoundTag> CODEC = Codec.of(j -> (CompoundTag) Tag.fromJson(j.getAsJsonObject()), CompoundTag::toJson);
	private final Map<String, Tag> map = new LinkedHashMap<>();

	public Tag put(String key, Tag tag) {
		return map.put(key, tag);
	}

	public Tag remove(String key) {
		return map.remove(key);
	}

	public boolean contains(String key) {
		return map.containsKey(key);
	}

	private Optional<Number> number(String key) {
		return map.get(key) instanceof NumericTag n ? Optional.of(n.value()) : Optional.empty();
	}

	public void putInt(String key, int v) {
		map.put(key, new NumericTag(v));
	}

	public void putBoolean(String key, boolean v) {
		map.put(key, new NumericTag((byte) (v ? 1 : 0)));
	}

	public void putString(String key, String v) {
		map.put(key, StringTag.valueOf(v));
	}

	public int getIntOr(String key, int fallback) {
		return number(key).map(Number::intValue).orElse(fallback);
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return number(key).map(n -> n.intValue() != 0).orElse(fallback);
	}

	public String getStringOr(String key, String fallback) {
		return map.get(key) instanceof StringTag s ? s.value() : fallback;
	}

	public Optional<ListTag> getList(String key) {
		return map.get(key) instanceof ListTag l ? Optional.of(l) : Optional.empty();
	}

	@Override
	public CompoundTag copy() {
		CompoundTag c = new CompoundTag();
		map.forEach((k, v) -> c.map.put(k, v.copy()));
		return c;
	}

	@Override
	public JsonObject toJson() {
		JsonObject obj = new JsonObject();
		map.forEach((k, v) -> obj.add(k, v.toJson()));
		return obj;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag c && c.map.equals(map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	/**
	 * Prints JSON here, whereas Minecraft prints SNBT with type suffixes such as 1b for a byte.
	 */
	@Override
	public String toString() {
		return toJson().toString();
	}
}
