// Stand-in for Minecraft's CreativeModeTab: a titled list of stacks, built lazily from a generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * Produces its icon and items on first request, then keeps them; unlike the game's tab, items are
 * never rebuilt, permissions are always granted, and duplicate or multi-count stacks are not
 * rejected.
 */
public final class CreativeModeTab {
	private final Component title;
	private final Supplier<ItemStack> icon;
	private final DisplayItemsGenerator generator;
	private ItemStack iconStack;
	private List<ItemStack> displayItems;

	private CreativeModeTab(Builder builder) {
		this.title = builder.title;
		this.icon = builder.icon;
		this.generator = builder.generator;
	}

	public static Builder builder() { return new Builder(); }
	public Component getDisplayName() { return title; }

	/** The icon supplier runs on first request. */
	public ItemStack getIconItem() {
		if (iconStack == null) iconStack = icon.get();
		return iconStack;
	}

	/** The generator runs on first request (after registries are filled). */
	public List<ItemStack> getDisplayItems() {
		if (displayItems == null) {
			List<ItemStack> items = new ArrayList<>();
			generator.accept(new ItemDisplayParameters(true), items::add);
			displayItems = List.copyOf(items);
		}
		return displayItems;
	}

	public static final class Builder {
		private Component title = Component.literal("");
		private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator generator = (params, output) -> {
		};

		public Builder title(Component title) {
			this.title = title;
			return this;
		}

		public Builder icon(Supplier<ItemStack> icon) {
			this.icon = icon;
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator generator) {
			this.generator = generator;
			return this;
		}

		public CreativeModeTab build() { return new CreativeModeTab(this); }
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	@FunctionalInterface
	public interface Output {
		void accept(ItemStack stack);

		default void accept(ItemLike item) { accept(new ItemStack(item)); }
	}

	public record ItemDisplayParameters(boolean hasPermissions) {}
}
