/*
 * Gives the upgrade item its identity from the "upgrade" string in the stack's custom data, which
 * an empty or unrecognised value leaves as a plain item. Name, foil glint and tooltip each re-read
 * that string through upgrade(), and stack() is the only writer shown.
 */
package dev.valvalia.l2archery.forge26;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public final class UpgradeItem extends Item {

	public UpgradeItem(Properties properties) {
		super(properties);
	}

	/**
	 * Both a missing key and an empty string yield null. An IllegalArgumentException from
	 * BowUpgrade.fromId is also turned into null, so callers only need a null check.
	 */
	public static BowUpgrade upgrade(ItemStack stack) {
		String id = BowData.tag(stack).getStringOr("upgrade", "");
		if (id.isEmpty()) return null;
		try {
			return BowUpgrade.fromId(id);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	public static ItemStack stack(BowUpgrade upgrade) {
		ItemStack stack = new ItemStack(ArcheryBows.UPGRADE.get());
		var tag = BowData.tag(stack);
		// The stored value carries the "l2archery:" prefix in front of upgrade.id.
		tag.putString("upgrade", "l2archery:" + upgrade.id);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		return stack;
	}

	@Override
	public boolean isFoil(ItemStack stack) {
		return upgrade(stack) != null;
	}

	@Override
	public Component getName(ItemStack stack) {
		BowUpgrade upgrade = upgrade(stack);
		return upgrade == null ? super.getName(stack) : Component.translatable("upgrade.l2archery." + upgrade.id);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> consumer, TooltipFlag flag) {
		BowUpgrade upgrade = upgrade(stack);
		if (upgrade == null) return;
		var effects = ArcheryStats.effectSpecs("upgrade_effects", upgrade.id, 1);
		// An upgrade with no configured effect specs shows a single guide line instead of an
		// effect list.
		if (effects.isEmpty()) {
			consumer.accept(Component.translatable("l2archery.upgrade.guide." + upgrade.id));
		} else {
			ArcheryTooltips.effects(effects, context, consumer);
		}
	}
}
