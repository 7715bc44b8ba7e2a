// Stand-in for a pipeline's depth test and depth write.
package com.mojang.renderpearl.api.pipeline;

public record DepthStencilState(CompareOp depthTest, boolean depthWrite) {
}
