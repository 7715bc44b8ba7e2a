// Stand-in for Minecraft's DispenserBlock: a facing block that dispenses items by registered behaviour.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

public class DispenserBlock extends Block {
	public static final Property<Direction> FACING = new Property<>("facing", Direction.class);
	private static final Map<Item, DispenseItemBehavior> BEHAVIORS = new HashMap<>();
	private static final DispenseItemBehavior DEFAULT = new DefaultDispenseItemBehavior();
	/** An arrow item's projectile, shot along the facing (power 1.1, spread 6), one item used. */
	private static final DispenseItemBehavior PROJECTILE = new DefaultDispenseItemBehavior() {
		@Override
		protected ItemStack execute(BlockSource source, ItemStack stack) {
			Direction facing = source.state().getValue(FACING);
			Projectile projectile = ((ArrowItem) stack.getItem()).asProjectile(source.level(), getDispensePosition(source), stack, facing);
			projectile.shoot(facing.getStepX(), facing.getStepY() + 0.1f, facing.getStepZ(), 1.1f, 6);
			source.level().addFreshEntity(projectile);
			stack.shrink(1);
			return stack;
		}

		@Override
		protected void playSound(BlockSource source) { source.level().levelEvent(1002, source.pos(), 0); }
	};

	public DispenserBlock() { super("minecraft:dispenser", true, Map.of(FACING, Direction.NORTH)); }
	public static void registerBehavior(ItemLike item, DispenseItemBehavior behavior) { BEHAVIORS.put(item.asItem(), behavior); }

	/**
	 * The behaviour is picked by item alone, and any ArrowItem without a registered behaviour is
	 * shot as a projectile, whereas Minecraft registers each arrow item explicitly.
	 */
	public static DispenseItemBehavior getDispenseMethod(ItemStack stack) {
		DispenseItemBehavior behavior = BEHAVIORS.get(stack.getItem());
		if (behavior != null) return behavior;
		return stack.getItem() instanceof ArrowItem ? PROJECTILE : DEFAULT;
	}

	/** The centre of the front face, 0.7 blocks out from the dispenser's centre. */
	public static Position getDispensePosition(BlockSource source) {
		Direction facing = source.state().getValue(FACING);
		Vec3 centre = Vec3.atCenterOf(source.pos());
		return new Vec3(centre.x + 0.7 * facing.getStepX(), centre.y + 0.7 * facing.getStepY(), centre.z + 0.7 * facing.getStepZ());
	}

	/** Fires the dispenser at pos (FACING) with the slot's stack; returns what stays in the slot. */
	public static ItemStack dispense(ServerLevel level, BlockPos pos, ItemStack stack) {
		BlockState state = level.getBlockState(pos);
		if (!state.hasProperty(FACING)) throw new IllegalStateException("No dispenser at " + pos + ": " + state);
		return getDispenseMethod(stack).dispense(new BlockSource(level, pos, state), stack);
	}
}
