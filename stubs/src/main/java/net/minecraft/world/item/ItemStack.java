// Stand-in for Minecraft's ItemStack: an item, a count, damage and a component patch over the item's defaults.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * A stack reads each component from its own patch first and falls back to the item's defaults.
 * set, remove and applyComponents keep that patch minimal, and the JSON codec writes and reads it.
 */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	/** {"id": item id, "count": n (default 1), "damage": n (default 0), "components": {"minecraft:name": value, "!minecraft:name": {}}} */
	public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::fromJson, ItemStack::toJson);

	static {
		DataComponents.ENCHANTMENTS.setCodec(ItemEnchantments.CODEC);
	}

	private final Item item;
	private int count;
	/**
	 * Damage is a plain field here, not the damage component as in the game, so get and the
	 * component patch never show it.
	 */
	private int damage;
	/** Set or removed components over the item's defaults; an empty Optional marks a removal. */
	private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public Item getItem() { return item == null ? Items.AIR : item; }
	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

	/** True for an Item/ItemLike that is this stack's item, a Holder of it, a TagKey or HolderSet holding it. */
	@SuppressWarnings("unchecked")
	public boolean is(Object what) {
		Item self = getItem();
		if (what instanceof ItemLike like) return like.asItem() == self;
		if (what instanceof Holder<?> holder) return holder.value() == self;
		if (what instanceof TagKey<?> tag) return self.key() != null && self.builtInRegistryHolder().is((TagKey<Item>) tag);
		if (what instanceof HolderSet<?> set) return self.key() != null && ((HolderSet<Item>) set).contains(self.builtInRegistryHolder());
		return false;
	}

	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void shrink(int n) { count -= n; }
	/**
	 * Unlike the game, a max-stack-size component set on the stack is ignored; only the item's
	 * default counts.
	 */
	public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		Optional<?> set = patch.get(type);
		if (set != null) return (T) set.orElse(null);
		return (T) getItem().components().get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value == null ? fallback : value;
	}

	/** Sets a component on this stack; a value equal to the item's default clears the override. */
	public <T> void set(DataComponentType<T> type, T value) {
		if (value == null) {
			remove(type);
		} else if (value.equals(getItem().components().get(type))) {
			patch.remove(type);
		} else {
			patch.put(type, Optional.of(value));
		}
	}

	public void remove(DataComponentType<?> type) {
		if (getItem().components().containsKey(type)) patch.put(type, Optional.empty());
		else patch.remove(type);
	}

	public DataComponentPatch getComponentsPatch() { return new DataComponentPatch(patch); }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void applyComponents(DataComponentPatch components) {
		components.entries().forEach((type, value) -> {
			if (value.isPresent()) set((DataComponentType) type, value.get());
			else remove(type);
		});
	}

	/** Forge's capability lookup: the item's provider for this stack, asked for no particular side. */
	public <T> LazyOptional<T> getCapability(Capability<T> capability) {
		var provider = getItem().getCapabilityProvider(this);
		return provider == null ? LazyOptional.empty() : provider.getCapability(capability, null);
	}

	public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }

	public ItemStack copy() {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.damage = damage;
		copy.patch.putAll(patch);
		return copy;
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = copy();
		copy.setCount(count);
		return copy;
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
		return a.getItem() == b.getItem() && a.damage == b.damage && a.patch.equals(b.patch);
	}

	public static boolean matches(ItemStack a, ItemStack b) { return isSameItemSameComponents(a, b) && a.getCount() == b.getCount(); }

	// ---- durability ----

	public int getMaxDamage() { return getItem().getMaxDamage(); }
	public int getDamageValue() { return damage; }
	public boolean isDamaged() { return getMaxDamage() > 0 && damage > 0; }

	/** Wears the stack; creative players take no wear. At full damage the stack breaks (count 0). */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// Unlike the game, the Unbreaking enchantment and an unbreakable component are ignored, so
		// each call adds the full amount; for example, a bow at 383 of 384 damage breaks on the
		// next hit.
		if (getMaxDamage() <= 0 || amount <= 0) return;
		if (entity instanceof Player player && player.getAbilities().instabuild) return;
		damage += amount;
		if (damage >= getMaxDamage()) {
			shrink(1);
			damage = 0;
		}
	}

	/** Whether a dropped stack is destroyed by the source: not when its damage resistance or fire resistance covers it. */
	public boolean canBeHurtBy(DamageSource source) {
		DamageResistant resistant = get(DataComponents.DAMAGE_RESISTANT);
		if (resistant != null && resistant.isResistantTo(source)) return false;
		return !(getItem().isFireResistant() && source.is(DamageTypeTags.IS_FIRE));
	}

	// ---- display ----

	public Component getHoverName() { return getItem().getName(this); }

	/** The tooltip as the game lists it: the name, then the item's own lines. */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName());
		// Unlike the game's tooltip, no enchantment, attribute, lore or advanced lines are added,
		// and the tooltip display settings are not consulted.
		getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
		return lines;
	}

	// ---- saving ----

	private static ItemStack fromJson(JsonElement json) {
		JsonObject obj = json.getAsJsonObject();
		Identifier id = Identifier.parse(obj.get("id").getAsString());
		Item item = RegistryAccess.INSTANCE.registryOrThrow(Registries.ITEM).getValue(id);
		if (item == null) throw new IllegalArgumentException("Unknown item " + id);
		ItemStack stack = new ItemStack(item, obj.has("count") ? obj.get("count").getAsInt() : 1);
		if (obj.has("damage")) stack.damage = obj.get("damage").getAsInt();
		if (obj.has("components")) {
			for (var e : obj.getAsJsonObject("components").entrySet()) {
				boolean removed = e.getKey().startsWith("!");
				Identifier name = Identifier.parse(removed ? e.getKey().substring(1) : e.getKey());
				DataComponentType<?> type = DataComponents.BY_NAME.get(name.getPath());
				if (type == null || type.codec() == null) throw new IllegalArgumentException("Unknown component " + name);
				stack.patch.put(type, removed ? Optional.empty() : Optional.of(type.codec().decode(e.getValue())));
			}
		}
		return stack;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static JsonElement toJson(ItemStack stack) {
		JsonObject obj = new JsonObject();
		obj.addProperty("id", RegistryAccess.INSTANCE.registryOrThrow(Registries.ITEM).getKey(stack.getItem()).toString());
		obj.addProperty("count", stack.getCount());
		if (stack.damage != 0) obj.addProperty("damage", stack.damage);
		JsonObject components = new JsonObject();
		stack.patch.forEach((type, value) -> {
			if (type.codec() == null) return;
			if (value.isEmpty()) components.add("!" + type, new JsonObject());
			else components.add(type.toString(), ((Codec) type.codec()).encode(value.get()));
		});
		if (!components.isEmpty()) obj.add("components", components);
		return obj;
	}

	@Override
	public String toString() { return getCount() + " " + getItem(); }
}
