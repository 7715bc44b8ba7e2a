// Stand-in for Minecraft's BowItem: a held-and-released ranged weapon.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.Level;

public class BowItem extends Item {
	public BowItem(Properties properties) { super(properties); }

	/** The ammunition this weapon takes: any arrow item. */
	public Predicate<ItemStack> getAllSupportedProjectiles() { return stack -> stack.getItem() instanceof ArrowItem; }

	/** Lets the weapon replace an arrow shot from it outside releaseUsing. */
	public AbstractArrow customArrow(AbstractArrow arrow) { return arrow; }

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

	/** Draws when there is ammo, or in creative. */
	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		if (!player.getAbilities().instabuild && player.getProjectile(player.getItemInHand(hand)).isEmpty()) return InteractionResult.FAIL;
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	/** Power (f^2 + 2f) / 3 over 20 ticks; createArrow; one wear; ammo used unless creative or isInfinite (then creative-only pickup). */
	@Override
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remaining) {
		if (!(entity instanceof Player player)) return false;
		boolean creative = player.getAbilities().instabuild;
		ItemStack ammo = player.getProjectile(stack);
		if (ammo.isEmpty() && !creative) return false;
		ArrowItem item = (ArrowItem) (ammo.isEmpty() ? Items.ARROW : ammo.getItem());
		float f = Math.min(1, (getUseDuration(stack, entity) - remaining) / 20f), power = (f * f + f * 2) / 3;
		if (power < 0.1f || !(level instanceof ServerLevel)) return power >= 0.1f;
		boolean infinite = creative || item.isInfinite(ammo, stack, player);
		AbstractArrow arrow = item.createArrow(level, ammo.isEmpty() ? new ItemStack(item) : ammo, player, stack);
		arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0, power * 3, 1);
		arrow.setCritArrow(power == 1);
		if (infinite) arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
		level.addFreshEntity(arrow);
		stack.hurtAndBreak(1, player, player.getUsedItemHand() == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
		if (!infinite) {
			ammo.shrink(1);
			if (ammo.isEmpty()) player.getInventory().removeItem(ammo);
		}
		return true;
	}
}
