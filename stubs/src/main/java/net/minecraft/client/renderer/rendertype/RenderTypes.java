// Stand-in for the stock render types the mod asks for.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
	public static RenderType energySwirl(Identifier texture, float u, float v) {
		return RenderType.create("energy_swirl", new RenderSetup(RenderPipelines.ENERGY_SWIRL, java.util.Map.of("Sampler0", texture), u, v));
	}
}
