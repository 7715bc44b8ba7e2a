// Stand-in for Forge's Result: an event listener's allow/deny/default verdict.
package net.minecraftforge.common.util;

public enum Result {
	ALLOW, DEFAULT, DENY
}
