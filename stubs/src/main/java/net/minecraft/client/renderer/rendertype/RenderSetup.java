// Stand-in for a render setup: a pipeline, its textures by sampler name and a texture offset.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public record RenderSetup(RenderPipeline pipeline, Map<String, Identifier> textures, float uOffset, float vOffset) {
	public static Builder builder(RenderPipeline pipeline) {
		return new Builder(pipeline, new HashMap<>());
	}

	public record Builder(RenderPipeline pipeline, Map<String, Identifier> textures) {
		public Builder withTexture(String sampler, Identifier texture) {
			textures.put(sampler, texture);
			return this;
		}

		public RenderSetup createRenderSetup() {
			return new RenderSetup(pipeline, Map.copyOf(textures), 0, 0);
		}
	}
}
