/*
 * Ties an arrow item to one arrow kind and turns it into SpecialArrow entities, both when fired
 * from a bow and when dispensed. Infinity is decided by comparing the kind's required infinity
 * level with what the bow offers. The tooltip text reflects the same kind properties.
 */
package dev.valvalia.l2archery.forge26;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Position;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import javax.annotation.Nullable;

public final class SpecialArrowItem extends ArrowItem {

	public final ArrowKind kind;

	public SpecialArrowItem(Properties properties, ArrowKind kind) {
		super(properties);
		this.kind = kind;
	}

	@Override
	public AbstractArrow createArrow(Level level, ItemStack pickup, LivingEntity shooter, @Nullable ItemStack bow) {
		return new SpecialArrow(level, shooter, pickup, bow, kind);
	}

	@Override
	public Projectile asProjectile(Level level, Position position, ItemStack pickup, Direction direction) {
		SpecialArrow arrow = new SpecialArrow(level, position.x(), position.y(), position.z(), pickup, kind);
		// Dispensed arrows can be picked up, unlike bow-fired ones, whose constructor forces
		// creative-only pickup.
		arrow.pickup = AbstractArrow.Pickup.ALLOWED;
		return arrow;
	}

	@Override
	public boolean isInfinite(ItemStack pickup, ItemStack bow, LivingEntity shooter) {
		// The bow offers level 1 through the vanilla Infinity enchantment and level 2 through the
		// advanced-infinity upgrade on a native bow. A kind with infinityLevel 2 is free with
		// either level. A kind with infinityLevel 1 needs the upgrade. Any other kind is always
		// consumed.
		int infinity = 0;
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : bow.getEnchantments().entrySet()) {
			if (entry.getKey().is(Enchantments.INFINITY) && entry.getIntValue() > 0) infinity = 1;
		}
		if (bow.getItem() instanceof NativeBow && BowData.has(bow, BowUpgrade.ADVANCED_INFINITY)) infinity = 2;
		return (kind.infinityLevel == 2 && infinity >= 1) || (kind.infinityLevel == 1 && infinity >= 2);
	}

	@Override
	public void appendHoverText(
			ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
			Consumer<Component> text, TooltipFlag flag
	) {
		// The consumed line appears for every kind not freely infinite, matching isInfinite, where
		// only level 2 kinds are free under plain Infinity.
		text.accept(Component.translatable("l2archery.guide." + kind.id));
		if (kind.radius > 0) text.accept(Component.translatable("l2archery.guide.no_break"));
		if (kind.infinityLevel != 2) text.accept(Component.translatable("l2archery.guide.consumed"));
		text.accept(Component.translatable("l2archery.guide.pickup"));
	}
}
