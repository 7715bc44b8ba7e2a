// Stand-in for Minecraft's ItemStackTemplate: an immutable recipe of a stack (item, count, components).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ItemStackTemplate {
	/** The stack JSON form ({"id", "count", "components"}); the count defaults to 1. */
	public static final Codec<ItemStackTemplate> CODEC = ItemStack.CODEC.xmap(ItemStackTemplate::fromNonEmptyStack, ItemStackTemplate::create);
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = ByteBufCodecs.json(CODEC);

	private final ItemStack stack;

	private ItemStackTemplate(ItemStack stack) { this.stack = stack; }

	public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
		if (stack.isEmpty()) throw new IllegalArgumentException("Empty stack in template");
		return new ItemStackTemplate(stack.copy());
	}

	public ItemStack create() { return stack.copy(); }

	@Override
	public boolean equals(Object o) { return o instanceof ItemStackTemplate t && ItemStack.matches(t.stack, stack); }

	@Override
	public int hashCode() { return 31 * stack.getItem().hashCode() + stack.getCount(); }
}
