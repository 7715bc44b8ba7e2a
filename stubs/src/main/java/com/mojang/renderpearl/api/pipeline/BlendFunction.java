// Stand-in for a pipeline blend function.
package com.mojang.renderpearl.api.pipeline;

public enum BlendFunction {
	ADDITIVE
}
