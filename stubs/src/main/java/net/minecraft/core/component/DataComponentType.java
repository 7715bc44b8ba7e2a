// Stand-in for Minecraft's DataComponentType: the key of one item data component, with its codec.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public final class DataComponentType<V> {
	private final String name;
	private Codec<V> codec;

	public DataComponentType(String name, Codec<V> codec) {
		this.name = name;
		this.codec = codec;
	}

	/** The codec stacks are saved with; null when the component is not saved. */
	public Codec<V> codec() {
		return codec;
	}

	/** Lets the owner of the value type supply the codec. */
	public void setCodec(Codec<V> codec) {
		this.codec = codec;
	}

	@Override
	public String toString() {
		return "minecraft:" + name;
	}
}
