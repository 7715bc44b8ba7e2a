// Stand-in for Minecraft's Item: an item kind with default components and use hooks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

/**
 * An item kind whose defaults come from Properties; stacks read its components through
 * components(), and use, finishUsingItem and releaseUsing form the use cycle that a held stack
 * drives.
 */
public class Item implements ItemLike {
	private final Properties properties;
	private Map<DataComponentType<?>, Object> components;

	public Item(Properties properties) { this.properties = properties; }

	@Override
	public Item asItem() { return this; }

	@Nullable
	public ResourceKey<Item> key() { return properties.id; }
	public Holder.Reference<Item> builtInRegistryHolder() { return RegistryAccess.INSTANCE.lookupOrThrow(Registries.ITEM).getOrThrow(properties.id); }

	/** The default components; delayed ones resolve on first use, against the global registries. */
	public Map<DataComponentType<?>, Object> components() {
		if (components == null) {
			Map<DataComponentType<?>, Object> all = new LinkedHashMap<>(properties.components);
			properties.delayed.forEach((type, f) -> all.put(type, f.apply(RegistryAccess.INSTANCE)));
			components = all;
		}
		return components;
	}

	public ItemStack getDefaultInstance() { return new ItemStack(this); }
	public int getDefaultMaxStackSize() { return properties.maxStackSize; }
	public int getMaxDamage() { return properties.maxDamage; }
	public boolean isFireResistant() { return properties.fireResistant; }

	public String getDescriptionId() {
		var id = properties.id.identifier();
		return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
	public boolean isFoil(ItemStack stack) { return !stack.getEnchantments().isEmpty(); }
	public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines,
			TooltipFlag flag) {
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		return consumable == null ? 0 : consumable.consumeTicks();
	}

	/** A consumable starts being used (food only when hungry, unless always edible); anything else passes. */
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		if (player.getItemInHand(hand).get(DataComponents.CONSUMABLE) == null) return InteractionResult.PASS;
		if (properties.food != null && !properties.food.canAlwaysEat() && player.foodLevel >= 20) return InteractionResult.FAIL;
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {}
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remaining) { return false; }

	/** Called when the use duration runs out; a consumable is used up by one. */
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		// Unlike the game, this shrinks the stack even for a creative player, and eating only adds
		// nutrition capped at 20, with no saturation, sounds or consume effects.
		if (stack.get(DataComponents.CONSUMABLE) != null) stack.shrink(1);
		if (properties.food != null && entity instanceof Player p) p.foodLevel = Math.min(20, p.foodLevel + properties.food.nutrition());
		return stack;
	}

	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {}
	public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }

	@Nullable
	public ICapabilityProvider getCapabilityProvider(ItemStack stack) { return null; }

	@Override
	public String toString() { return properties.id == null ? super.toString() : properties.id.identifier().toString(); }

	public static class Properties {
		ResourceKey<Item> id;
		int maxStackSize = 64;
		int maxDamage;
		boolean fireResistant;
		FoodProperties food;
		final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
		final Map<DataComponentType<?>, Function<RegistryAccess, ?>> delayed = new HashMap<>();

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties stacksTo(int size) {
			this.maxStackSize = size;
			return this;
		}

		public Properties durability(int durability) {
			this.maxDamage = durability;
			this.maxStackSize = 1;
			return this;
		}

		/** Enchantability and rarity are not modelled (no enchanting table or name colours). */
		public Properties enchantable(int value) { return this; }
		public Properties rarity(Rarity rarity) { return this; }

		public Properties fireResistant() {
			this.fireResistant = true;
			return this;
		}

		/**
		 * Unlike the game, setting food adds no consumable component, so use passes unless a
		 * consumable component is also added.
		 */
		public Properties food(FoodProperties food) {
			this.food = food;
			return this;
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}

		public <T> Properties delayedComponent(DataComponentType<T> type, Function<RegistryAccess, T> value) {
			delayed.put(type, value);
			return this;
		}
	}

	public interface TooltipContext {
		@Nullable
		RegistryAccess registries();

		float tickRate();

		static TooltipContext of(@Nullable Level level) {
			return new TooltipContext() {
				public RegistryAccess registries() { return level == null ? null : level.registryAccess(); }
				// Unlike the game, the tick rate is fixed at 20 rather than read from the level's
				// tick rate manager.
				public float tickRate() { return 20f; }
			};
		}
	}
}
