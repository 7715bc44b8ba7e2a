// Stand-in for Minecraft's ARGB: packing colours into ints.
package net.minecraft.util;

public final class ARGB {
	public static int color(int a, int r, int g, int b) {
		return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
	}
}
