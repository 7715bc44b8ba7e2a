// Stand-in for Minecraft's ByteBufCodecs: stream codecs for plain values.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public final class ByteBufCodecs {
	public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
	public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
	public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

	private ByteBufCodecs() {}

	/** Sends the value as the JSON text its codec writes. */
	public static <V> StreamCodec<FriendlyByteBuf, V> fromCodec(Codec<V> codec) {
		return STRING_UTF8.map(s -> codec.decode(JsonParser.parseString(s)), v -> codec.encode(v).toString());
	}

	/** A registered holder, sent as its id. */
	public static <T> StreamCodec<FriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> key) {
		Codec<Holder<T>> byName = RegistryAccess.INSTANCE.<T>registryOrThrow(key).holderByNameCodec();
		return StreamCodec.of((b, h) -> b.writeUtf(byName.encode(h).getAsString()), b -> byName.decode(new com.google.gson.JsonPrimitive(b.readUtf())));
	}
}
