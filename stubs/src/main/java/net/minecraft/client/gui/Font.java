// Stand-in for the font: every character is 6 pixels wide; lines wrap at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public int width(String text) {
		return text.length() * 6;
	}

	public int width(Component text) {
		return width(text.getString());
	}

	/** A sequence made here; its toString is its text. */
	public int width(FormattedCharSequence text) {
		return width(text.toString());
	}

	public static FormattedCharSequence line(String text) {
		return new FormattedCharSequence() {
			@Override
			public String toString() {
				return text;
			}
		};
	}

	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<FormattedCharSequence> out = new ArrayList<>();
		int max = Math.max(1, maxWidth / 6);
		for (String para : text.getString().split("\n", -1)) {
			String line = "";
			for (String word : para.split(" ", -1)) {
				if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
					out.add(line(line));
					line = "";
				}
				// A word longer than a whole line is cut.
				for (; word.length() > max; word = word.substring(max)) {
					if (!line.isEmpty()) out.add(line(line));
					line = "";
					out.add(line(word.substring(0, max)));
				}
				line = line.isEmpty() ? word : line + " " + word;
			}
			out.add(line(line));
		}
		return out;
	}
}
