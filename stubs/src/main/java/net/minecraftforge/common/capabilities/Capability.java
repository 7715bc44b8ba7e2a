// Stand-in for Forge's Capability: an identity token for one kind of attached behaviour.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
}
