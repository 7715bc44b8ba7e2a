// Stand-in for Minecraft's RegistryFriendlyByteBuf: a byte buffer that can reach the registries.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryFriendlyByteBuf() {}

	public RegistryAccess registryAccess() {
		return RegistryAccess.INSTANCE;
	}
}
