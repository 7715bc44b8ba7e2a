/*
 * Builds the client-side Forge config spec with toggles for info display, arrow display and effect
 * icons, plus ranged numeric settings for the info panel. SPEC is built only after every value has
 * been defined.
 */
package dev.valvalia.l2archery.forge26;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ArcheryClientConfig {
	public static final ForgeConfigSpec SPEC;

	public static final ForgeConfigSpec.BooleanValue SHOW_INFO;
	public static final ForgeConfigSpec.BooleanValue SHOW_ARROW;
	public static final ForgeConfigSpec.BooleanValue SHOW_EFFECT_ICONS;
	public static final ForgeConfigSpec.IntValue INFO_ANCHOR;
	public static final ForgeConfigSpec.DoubleValue INFO_MAX_WIDTH;
	public static final ForgeConfigSpec.DoubleValue INFO_ALPHA;

	static {
		ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
		SHOW_INFO = b.define("showInfo", true);
		SHOW_ARROW = b.define("showArrow", true);
		SHOW_EFFECT_ICONS = b.define("renderOverlayIcons", true);
		// The anchor is limited to 0 to 2, with 1 as the default.
		INFO_ANCHOR = b.defineInRange("infoAnchor", 1, 0, 2);
		// The width is limited to 0 to 0.5, and the alpha on the next line to 0 to 1.
		INFO_MAX_WIDTH = b.defineInRange("infoMaxWidth", 0.3, 0, 0.5);
		INFO_ALPHA = b.defineInRange("infoAlpha", 0.5, 0, 1);
		SPEC = b.build();
	}
}
