// Stand-in for Minecraft's EnchantmentHelper: reads enchantment levels off stacks and makes books.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
	private EnchantmentHelper() {}
	public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) { return stack.getEnchantments().getLevel(enchantment); }

	/** A book's enchantments are kept in the same component as any other stack's here. */
	public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) { return stack.getEnchantments(); }

	public static ItemStack createBook(EnchantmentInstance instance) {
		ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
		book.set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY.with(instance.enchantment(), instance.level()));
		return book;
	}
}
