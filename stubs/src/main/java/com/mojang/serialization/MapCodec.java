// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
	A decode(JsonObject obj);

	/** Adds this value's fields to obj. */
	void encode(A value, JsonObject obj);

	static <A> MapCodec<A> of(Function<JsonObject, ? extends A> decoder, BiConsumer<? super A, JsonObject> encoder) {
		return new MapCodec<>() {
			public A decode(JsonObject obj) {
				return decoder.apply(obj);
			}

			public void encode(A value, JsonObject obj) {
				encoder.accept(value, obj);
			}
		};
	}

	default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}

	default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		return of(obj -> to.apply(decode(obj)), (b, obj) -> encode(from.apply(b), obj));
	}

	/** This map codec as a codec of whole JSON objects. */
	default Codec<A> codec() {
		return Codec.of(j -> decode(j.getAsJsonObject()), a -> {
			JsonObject obj = new JsonObject();
			encode(a, obj);
			return obj;
		});
	}
}
