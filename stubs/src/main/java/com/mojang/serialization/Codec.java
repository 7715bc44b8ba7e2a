// Stand-in for DataFixerUpper's Codec: a two-way converter between a value and Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Converts values to and from Gson JSON with a decode that throws; DataFixerUpper's Codec works
 * over any DynamicOps and reports failures through DataResult, which here only parse does.
 */
public interface Codec<A> {
	/** Throws IllegalArgumentException (or a Gson exception) on bad input. */
	A decode(JsonElement json);

	JsonElement encode(A value);

	default DataResult<A> parse(JsonElement json) {
		return DataResult.of(() -> decode(json));
	}

	static <A> Codec<A> of(Function<JsonElement, ? extends A> decoder, Function<? super A, ? extends JsonElement> encoder) {
		return new Codec<>() {
			public A decode(JsonElement json) {
				return decoder.apply(json);
			}

			public JsonElement encode(A value) {
				return encoder.apply(value);
			}
		};
	}

	private static JsonPrimitive prim(JsonElement j, boolean ok, String what) {
		if (!ok) throw new IllegalArgumentException("Not a " + what + ": " + j);
		return j.getAsJsonPrimitive();
	}

	Codec<Boolean> BOOL = of(j -> prim(j, j.isJsonPrimitive() && j.getAsJsonPrimitive().isBoolean(), "boolean").getAsBoolean(), JsonPrimitive::new);
	Codec<String> STRING = of(j -> prim(j, j.isJsonPrimitive() && j.getAsJsonPrimitive().isString(), "string").getAsString(), JsonPrimitive::new);
	Codec<Double> DOUBLE = of(j -> prim(j, j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber(), "number").getAsDouble(), JsonPrimitive::new);
	Codec<Float> FLOAT = of(j -> DOUBLE.decode(j).floatValue(), JsonPrimitive::new);
	Codec<Integer> INT = of(j -> {
		double d = DOUBLE.decode(j);
		// Rejects fractions: 2.5 fails here, where DataFixerUpper's INT takes the number's int
		// value and gives 2.
		if (d != Math.rint(d) || Math.abs(d) > Integer.MAX_VALUE) throw new IllegalArgumentException("Not an int: " + d);
		return (int) d;
	}, JsonPrimitive::new);

	static Codec<Integer> intRange(int min, int max) {
		Function<Integer, Integer> check = i -> {
			if (i < min || i > max) throw new IllegalArgumentException("Value " + i + " outside of range [" + min + ":" + max + "]");
			return i;
		};
		return INT.xmap(check, check);
	}

	default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		return of(j -> to.apply(decode(j)), b -> encode(from.apply(b)));
	}

	default Codec<List<A>> listOf() {
		return of(j -> {
			List<A> out = new ArrayList<>();
			for (JsonElement e : j.getAsJsonArray()) out.add(decode(e));
			return List.copyOf(out);
		}, list -> {
			JsonArray arr = new JsonArray();
			for (A a : list) arr.add(encode(a));
			return arr;
		});
	}

	/** A JSON object whose keys go through the key codec as strings. */
	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
		return of(j -> {
			Map<K, V> out = new LinkedHashMap<>();
			for (var e : j.getAsJsonObject().entrySet()) out.put(keys.decode(new JsonPrimitive(e.getKey())), values.decode(e.getValue()));
			return out;
		}, map -> {
			JsonObject obj = new JsonObject();
			map.forEach((k, v) -> obj.add(keys.encode(k).getAsString(), values.encode(v)));
			return obj;
		});
	}

	default MapCodec<A> fieldOf(String name) {
		return MapCodec.of(obj -> {
			if (!obj.has(name)) throw new IllegalArgumentException("No key " + name + " in " + obj);
			return decode(obj.get(name));
		}, (a, obj) -> obj.add(name, encode(a)));
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		return MapCodec.of(obj -> obj.has(name) && !obj.get(name).isJsonNull() ? Optional.of(decode(obj.get(name))) : Optional.empty(),
				(a, obj) -> a.ifPresent(v -> obj.add(name, encode(v))));
	}

	/** A missing field decodes to the default; a value equal to the default is not written. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}
}
