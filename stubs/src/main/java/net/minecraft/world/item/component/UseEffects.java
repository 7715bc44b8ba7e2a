// Stand-in for Minecraft's UseEffects: how using an item affects its holder.
package net.minecraft.world.item.component;

public record UseEffects(boolean canSprint, boolean interactVibrations, float speedMultiplier) {
	public static final UseEffects DEFAULT = new UseEffects(false, true, 0.2f);
}
