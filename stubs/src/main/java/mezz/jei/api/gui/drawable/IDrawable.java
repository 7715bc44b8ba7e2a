// Stand-in for something JEI can draw at a position.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface IDrawable {
	void draw(GuiGraphicsExtractor graphics, int x, int y);
}
