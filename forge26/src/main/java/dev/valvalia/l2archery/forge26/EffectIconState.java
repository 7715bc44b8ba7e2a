/*
 * Lets a render state carry the list of effect icons to draw.
 */
package dev.valvalia.l2archery.forge26;

import java.util.List;

public interface EffectIconState {

	List<EffectOverlaySync.Icon> l2archery$icons();

	void l2archery$icons(List<EffectOverlaySync.Icon> icons);
}
