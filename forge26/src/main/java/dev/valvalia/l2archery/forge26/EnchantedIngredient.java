/*
 * Recipe ingredient that matches any non-empty stack carrying a given enchantment at or above a
 * minimum level, with JSON and network codecs and a recipe-book display of matching books.
 */
package dev.valvalia.l2archery.forge26;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.common.crafting.ingredients.AbstractIngredient;
import net.minecraftforge.common.crafting.ingredients.IIngredientSerializer;

public final class EnchantedIngredient extends AbstractIngredient {
	public static final MapCodec<EnchantedIngredient> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Enchantment.CODEC.fieldOf("enchantment").forGetter(i -> i.enchantment),
			Codec.intRange(1, 255).fieldOf("min_level").forGetter(i -> i.minimum)
	).apply(instance, EnchantedIngredient::new));
	public static final StreamCodec<RegistryFriendlyByteBuf, EnchantedIngredient> STREAM = StreamCodec.composite(
			Enchantment.STREAM_CODEC, i -> i.enchantment,
			ByteBufCodecs.VAR_INT, i -> i.minimum, EnchantedIngredient::new
	);
	public static final IIngredientSerializer<EnchantedIngredient> SERIALIZER = 
			IIngredientSerializer.simple(CODEC, STREAM);

	public final Holder<Enchantment> enchantment;
	public final int minimum;

	public EnchantedIngredient(Holder<Enchantment> enchantment, int minimum) {
		// The enchanted book holder set only seeds the parent; matching itself is decided by test
		// and acceptsItem.
		super(HolderSet.direct(Items.ENCHANTED_BOOK.builtInRegistryHolder()));
		this.enchantment = enchantment;
		this.minimum = minimum;
	}

	@Override
	public boolean test(ItemStack stack) {
		// For example, with minimum 3, a stack with the enchantment at level 2 or without it
		// fails, and level 3 or higher passes.
		return !stack.isEmpty() && EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment) >= minimum;
	}

	@Override
	public boolean acceptsItem(Holder<Item> item) {
		// Any real item passes this item-level filter, so the stack check in test is what actually
		// restricts matches.
		return item.value() != Items.AIR;
	}

	@Override
	public boolean isSimple() {
		// Not simple, so matching must look at the stack's enchantments rather than only its item
		// type.
		return false;
	}

	@Override
	public IIngredientSerializer<EnchantedIngredient> serializer() {
		return SERIALIZER;
	}

	@Override
	public SlotDisplay display() {
		// One book per level from minimum up to the enchantment's max level. For example, minimum
		// 2 with max 4 shows levels 2, 3 and 4. When minimum exceeds the max, the range collapses
		// to a single book at minimum.
		return new SlotDisplay.Composite(IntStream.rangeClosed(minimum, Math.max(minimum, enchantment.value().getMaxLevel()))
				.mapToObj(level -> (SlotDisplay) new SlotDisplay.ItemStackSlotDisplay(
						ItemStackTemplate.fromNonEmptyStack(EnchantmentHelper.createBook(
								new EnchantmentInstance(enchantment, level)))))
				.toList());
	}
}
