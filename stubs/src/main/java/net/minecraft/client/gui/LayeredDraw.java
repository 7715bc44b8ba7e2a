// Stand-in for the GUI layer list: named layers drawn in order each frame.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.Identifier;

public class LayeredDraw {
	private final Map<Identifier, Layer> layers = new LinkedHashMap<>();

	public LayeredDraw add(Identifier id, Layer layer) {
		if (layers.putIfAbsent(id, layer) != null) throw new IllegalStateException("Duplicate GUI layer " + id);
		return this;
	}

	public Map<Identifier, Layer> layers() {
		return layers;
	}

	public void extract(GuiGraphicsExtractor graphics, DeltaTracker delta) {
		for (Layer layer : layers.values()) layer.extract(graphics, delta);
	}

	@FunctionalInterface
	public interface Layer {
		void extract(GuiGraphicsExtractor graphics, DeltaTracker delta);
	}
}
