// Stand-in for Minecraft's FormattedCharSequence: a line of display text (Font makes them).
package net.minecraft.util;

public interface FormattedCharSequence {
}
