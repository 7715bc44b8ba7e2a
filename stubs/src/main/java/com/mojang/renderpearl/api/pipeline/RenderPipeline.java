// Stand-in for a render pipeline: a location plus the draw settings chosen on its builder.
package com.mojang.renderpearl.api.pipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class RenderPipeline {
	private final Identifier location;
	public final Builder settings;

	private RenderPipeline(Builder settings) {
		this.location = settings.location;
		this.settings = settings;
	}

	public static Builder builder(Snippet snippet) {
		return new Builder(snippet);
	}

	public Identifier getLocation() {
		return location;
	}

	public record Snippet(String name) {
	}

	public static final class Builder {
		public final Snippet snippet;
		public Identifier location;
		public final List<String> shaderDefines = new ArrayList<>();
		public boolean cull = true;
		public ColorTargetState colorTarget;
		public DepthStencilState depthStencil;

		Builder(Snippet snippet) {
			this.snippet = snippet;
		}

		public Builder withLocation(Identifier location) {
			this.location = location;
			return this;
		}

		public Builder withShaderDefine(String define) {
			shaderDefines.add(define);
			return this;
		}

		public Builder withCull(boolean cull) {
			this.cull = cull;
			return this;
		}

		public Builder withColorTargetState(ColorTargetState state) {
			colorTarget = state;
			return this;
		}

		public Builder withDepthStencilState(DepthStencilState state) {
			depthStencil = state;
			return this;
		}

		public RenderPipeline build() {
			return new RenderPipeline(this);
		}
	}
}
