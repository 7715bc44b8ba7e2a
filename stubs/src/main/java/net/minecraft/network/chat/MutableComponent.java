// Stand-in for Minecraft's MutableComponent: a component with siblings and formatting.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final boolean translatable;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	/** The formatting applied with withStyle, in order. */
	public final List<ChatFormatting> formats = new ArrayList<>();

	MutableComponent(String text, boolean translatable, Object... args) {
		this.text = text;
		this.translatable = translatable;
		this.args = args;
	}

	public MutableComponent withStyle(ChatFormatting formatting) {
		formats.add(formatting);
		return this;
	}

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder(translatable ? Language.getInstance().format(text, args) : text);
		for (Component s : siblings) sb.append(s.getString());
		return sb.toString();
	}

	/**
	 * Gives the resolved text, where Minecraft's toString gives a debug form listing contents,
	 * style and siblings.
	 */
	@Override
	public String toString() {
		return getString();
	}
}
