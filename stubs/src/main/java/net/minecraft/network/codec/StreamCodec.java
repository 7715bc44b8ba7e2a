// Stand-in for Minecraft's StreamCodec: writes a value to a byte buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Writes a value to a buffer and reads it back, built from an encoder and a decoder pair. The
 * composite codecs write the fields with c1, then c2, then c3, and read them back in that same
 * order, so decoding stays in step with encoding.
 */
public interface StreamCodec<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new StreamCodec<>() {
			public V decode(B buf) {
				return decoder.apply(buf);
			}

			public void encode(B buf, V value) {
				encoder.accept(buf, value);
			}
		};
	}

	default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		return of((b, o) -> encode(b, from.apply(o)), b -> to.apply(decode(b)));
	}

	@FunctionalInterface
	interface Function3<A, B, C, R> {
		R apply(A a, B b, C c);
	}

	static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
			StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> f) {
		return of((b, v) -> {
			c1.encode(b, g1.apply(v));
			c2.encode(b, g2.apply(v));
		}, b -> {
			T1 t1 = c1.decode(b);
			return f.apply(t1, c2.decode(b));
		});
	}

	static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
			StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
			Function3<T1, T2, T3, C> f) {
		return of((b, v) -> {
			c1.encode(b, g1.apply(v));
			c2.encode(b, g2.apply(v));
			c3.encode(b, g3.apply(v));
		}, b -> {
			T1 t1 = c1.decode(b);
			T2 t2 = c2.decode(b);
			return f.apply(t1, t2, c3.decode(b));
		});
	}
}
