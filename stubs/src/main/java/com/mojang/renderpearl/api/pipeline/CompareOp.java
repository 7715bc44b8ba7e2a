// Stand-in for a depth comparison.
package com.mojang.renderpearl.api.pipeline;

public enum CompareOp {
	ALWAYS_PASS
}
