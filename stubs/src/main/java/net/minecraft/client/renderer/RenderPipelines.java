// Stand-in for the known render pipelines by location; submissions must use a registered one.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
	public static final Map<Identifier, RenderPipeline> PIPELINES_BY_LOCATION = new HashMap<>();
	public static final RenderPipeline.Snippet TEXT_SNIPPET = new RenderPipeline.Snippet("text");
	public static final RenderPipeline ENERGY_SWIRL = RenderPipeline.builder(new RenderPipeline.Snippet("entity"))
			.withLocation(Identifier.withDefaultNamespace("pipeline/energy_swirl")).build();

	static {
		// Only this pipeline is registered here, while Minecraft registers each of its built-in
		// pipelines.
		PIPELINES_BY_LOCATION.put(ENERGY_SWIRL.getLocation(), ENERGY_SWIRL);
	}
}
