// Stand-in for DataFixerUpper's RecordCodecBuilder: a field codec paired with its getter.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
		return mapCodec(builder).codec();
	}

	private void write(O value, JsonObject obj) {
		field.encode(getter.apply(value), obj);
	}

	@FunctionalInterface
	public interface Function3<A, B, C, R> {
		R apply(A a, B b, C c);
	}

	public static final class Instance<O> {
		public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) {
			return new P2<>(a, b);
		}

		public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
			return new P3<>(a, b, c);
		}
	}

	public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) {
		/**
		 * The instance is ignored in this stub, unlike DataFixerUpper, where apply combines the
		 * fields through it.
		 */
		public MapCodec<O> apply(Instance<O> instance, BiFunction<T1, T2, O> f) {
			return MapCodec.of(obj -> f.apply(a.field.decode(obj), b.field.decode(obj)), (v, obj) -> {
				a.write(v, obj);
				b.write(v, obj);
			});
		}
	}

	public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
		public MapCodec<O> apply(Instance<O> instance, Function3<T1, T2, T3, O> f) {
			return MapCodec.of(obj -> f.apply(a.field.decode(obj), b.field.decode(obj), c.field.decode(obj)), (v, obj) -> {
				a.write(v, obj);
				b.write(v, obj);
				c.write(v, obj);
			});
		}
	}
}
