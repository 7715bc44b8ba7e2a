// Stand-in for Minecraft's CraftingBookCategory: the crafting recipe-book tab.
package net.minecraft.world.item.crafting;

import java.util.Locale;

public enum CraftingBookCategory {
	BUILDING, REDSTONE, EQUIPMENT, MISC;

	public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
	public static CraftingBookCategory byName(String name) { return valueOf(name.toUpperCase(Locale.ROOT)); }
}
