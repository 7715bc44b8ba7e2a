// Stand-in for Minecraft's RegistryFriendlyByteBuf: the byte buffer the mod's stream codecs take.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
