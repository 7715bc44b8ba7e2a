// Stand-in for Minecraft's ByteBufCodecs: stream codecs for plain values.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
	public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);

	/** A value in its codec's JSON form, carried as a string. */
	public static <B extends FriendlyByteBuf, V> StreamCodec<B, V> json(Codec<V> codec) {
		return StreamCodec.of((buf, v) -> buf.writeUtf(codec.encode(v).toString(), 1 << 20),
				buf -> codec.decode(JsonParser.parseString(buf.readUtf(1 << 20))));
	}
}
