// Stand-in for a render pipeline: a location plus the draw settings chosen on its builder.
package com.mojang.renderpearl.api.pipeline;

import net.minecraft.resources.Identifier;

/**
 * Keeps only the location: the snippet and all other builder settings are dropped, unlike the real
 * pipeline.
 */
public final class RenderPipeline {
	private final Identifier location;

	private RenderPipeline(Builder settings) {
		this.location = settings.location;
	}

	public static Builder builder(Snippet snippet) {
		return new Builder();
	}

	public Identifier getLocation() {
		return location;
	}

	public record Snippet(String name) {
	}

	public static final class Builder {
		public Identifier location;

		public Builder withLocation(Identifier location) {
			this.location = location;
			return this;
		}

		public Builder withShaderDefine(String define) {
			return this;
		}

		public Builder withCull(boolean cull) {
			return this;
		}

		public Builder withColorTargetState(ColorTargetState state) {
			return this;
		}

		public Builder withDepthStencilState(DepthStencilState state) {
			return this;
		}

		public RenderPipeline build() {
			return new RenderPipeline(this);
		}
	}
}
