// Stand-in for Minecraft's Enchantment: a data-driven enchantment with a name and a max level.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class Enchantment {
	/** The data file form: {"description": {"translate": key} or a plain string, "max_level": n}; other keys are ignored. */
	public static final Codec<Enchantment> DIRECT_CODEC = Codec.of(j -> {
		JsonObject obj = j.getAsJsonObject();
		return new Enchantment(obj.get("description"), obj.get("max_level").getAsInt());
	}, e -> {
		JsonObject obj = new JsonObject();
		obj.add("description", e.description);
		obj.addProperty("max_level", e.maxLevel);
		return obj;
	});
	/** A registered enchantment by id, looked up when decoding. */
	public static final Codec<Holder<Enchantment>> CODEC = Codec.of(
			j -> RegistryAccess.INSTANCE.registryOrThrow(Registries.ENCHANTMENT).holderByNameCodec().decode(j),
			h -> RegistryAccess.INSTANCE.registryOrThrow(Registries.ENCHANTMENT).holderByNameCodec().encode(h));
	public static final StreamCodec<RegistryFriendlyByteBuf, Holder<Enchantment>> STREAM_CODEC = StreamCodec.of(
			(buf, h) -> buf.writeUtf(h.unwrapKey().orElseThrow().identifier().toString(), 32767),
			buf -> RegistryAccess.INSTANCE.registryOrThrow(Registries.ENCHANTMENT).get(Identifier.parse(buf.readUtf(32767)))
					.orElseThrow());

	private final JsonElement description;
	private final int maxLevel;

	private Enchantment(JsonElement description, int maxLevel) {
		this.description = description;
		this.maxLevel = maxLevel;
	}

	public int getMaxLevel() { return maxLevel; }
}
