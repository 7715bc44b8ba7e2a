// Stand-in for Minecraft's ItemOwner: something that can hold an item being displayed.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface ItemOwner {
	@Nullable
	LivingEntity asLivingEntity();
}
