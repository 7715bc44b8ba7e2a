// Stand-in for Minecraft's Player: inventory, abilities, ammo lookup and stats.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Abilities abilities = new Abilities();
	private final Inventory inventory = new Inventory(this);
	private final Map<Stat<?>, Integer> stats = new HashMap<>();
	/** Hunger, 0 to 20 (full). */
	public int foodLevel = 20;
	/** Levels the anvil charges and points the grindstone gives; no level curve. */
	public int experienceLevel, totalExperience;

	protected Player(Level level, UUID uuid) {
		super(EntityTypes.PLAYER, level);
		setUUID(uuid);
	}

	public Abilities getAbilities() { return abilities; }

	public boolean isCreative() { return abilities.instabuild; }

	public Inventory getInventory() { return inventory; }

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : inventory.getOffhand(); }

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
		else inventory.setOffhand(stack);
	}

	/** The first stack the bow accepts: the off hand, then the inventory slots in order; EMPTY if none. */
	public ItemStack getProjectile(ItemStack weapon) {
		if (!(weapon.getItem() instanceof BowItem bow)) return ItemStack.EMPTY;
		Predicate<ItemStack> supported = bow.getAllSupportedProjectiles();
		if (!inventory.getOffhand().isEmpty() && supported.test(inventory.getOffhand())) return inventory.getOffhand();
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (!stack.isEmpty() && supported.test(stack)) return stack;
		}
		return ItemStack.EMPTY;
	}

	public void awardStat(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

	/** Living tick, then inventoryTick for each carried stack on the server. */
	@Override
	public void tick() {
		super.tick();
		if (isRemoved() || !(level() instanceof ServerLevel server)) return;
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (!stack.isEmpty())
				stack.getItem().inventoryTick(stack, server, this, i == inventory.getSelectedSlot() ? EquipmentSlot.MAINHAND : null);
		}
		ItemStack off = inventory.getOffhand();
		if (!off.isEmpty()) off.getItem().inventoryTick(off, server, this, EquipmentSlot.OFFHAND);
	}
}
