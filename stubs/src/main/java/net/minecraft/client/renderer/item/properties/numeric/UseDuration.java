// Stand-in for the use-duration item model property: elapsed or remaining use ticks of the stack in use.
package net.minecraft.client.renderer.item.properties.numeric;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class UseDuration {
	private final boolean remaining;

	public UseDuration(boolean remaining) {
		this.remaining = remaining;
	}

	public float get(ItemStack stack, ClientLevel level, ItemOwner owner, int seed) {
		LivingEntity entity = owner == null ? null : owner.asLivingEntity();
		if (entity == null || entity.getUseItem() != stack) return 0;
		return remaining ? stack.getItem().getUseDuration(stack, entity) - useDuration(stack, entity) : useDuration(stack, entity);
	}

	/** Ticks the entity has been using the stack, or 0 when it is not using it. */
	public static int useDuration(ItemStack stack, LivingEntity entity) {
		return entity.isUsingItem() && entity.getUseItem() == stack ? entity.getTicksUsingItem() : 0;
	}
}
