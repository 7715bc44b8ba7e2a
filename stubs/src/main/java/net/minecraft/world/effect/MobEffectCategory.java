// Stand-in for Minecraft's MobEffectCategory: beneficial, harmful or neutral, with a tooltip colour.
package net.minecraft.world.effect;

import net.minecraft.ChatFormatting;

public enum MobEffectCategory {
	BENEFICIAL(ChatFormatting.BLUE), HARMFUL(ChatFormatting.RED), NEUTRAL(ChatFormatting.BLUE);

	private final ChatFormatting formatting;

	MobEffectCategory(ChatFormatting formatting) { this.formatting = formatting; }

	public ChatFormatting getTooltipFormatting() { return formatting; }
}
