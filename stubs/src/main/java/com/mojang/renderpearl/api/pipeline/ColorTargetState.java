// Stand-in for a pipeline's colour target: its blend function.
package com.mojang.renderpearl.api.pipeline;

public record ColorTargetState(BlendFunction blend) {
}
