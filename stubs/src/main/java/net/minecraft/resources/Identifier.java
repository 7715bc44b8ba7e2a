// Stand-in for Minecraft's Identifier: a namespaced id with value semantics.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public record Identifier(String getNamespace, String getPath) implements Comparable<Identifier> {
	public static final Codec<Identifier> CODEC = Codec.STRING.xmap(Identifier::parse, Identifier::toString);

	public Identifier {
		if (getNamespace.isEmpty() || !valid(getNamespace, "_.-") || !valid(getPath, "_.-/"))
			throw new IllegalArgumentException("Invalid id " + getNamespace + ":" + getPath);
	}

	private static boolean valid(String s, String extra) {
		return s.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || extra.indexOf(c) >= 0);
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier("minecraft", path);
	}

	/** "ns:path", or a bare path in the default namespace; throws IllegalArgumentException when malformed. */
	public static Identifier parse(String id) {
		int colon = id.indexOf(':');
		return colon <= 0 ? withDefaultNamespace(id.substring(colon + 1)) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
	}

	/** Like parse, but null when malformed. */
	public static Identifier tryParse(String id) {
		try {
			return parse(id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return getNamespace + ":" + getPath;
	}

	/**
	 * Orders by namespace first, where Minecraft's Identifier orders by path first and uses the
	 * namespace only to break ties.
	 */
	@Override
	public int compareTo(Identifier o) {
		int c = getNamespace.compareTo(o.getNamespace);
		return c != 0 ? c : getPath.compareTo(o.getPath);
	}
}
