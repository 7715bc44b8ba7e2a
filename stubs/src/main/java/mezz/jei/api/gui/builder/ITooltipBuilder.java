// Stand-in for a tooltip being built: lines are added in order.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
	void add(Component line);
}
