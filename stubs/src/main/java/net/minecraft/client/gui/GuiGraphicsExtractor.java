// Stand-in for GUI graphics: records every draw call, text resolved, in a list a run can read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.IItemDecorator;

public class GuiGraphicsExtractor {
	/** Slot decorators per item, filled by RegisterItemDecorationsEvent. */
	private static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();

	/** One call; colour2 is a gradient's bottom colour; unused fields are 0 or null. */
	public record Draw(String kind, int x0, int y0, int x1, int y1, int color, int color2, ItemStack stack, String text) {
	}

	public final List<Draw> draws = new ArrayList<>();
	private final int width, height;

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static void addDecorator(ItemLike item, IItemDecorator decorator) {
		DECORATORS.computeIfAbsent(item.asItem(), k -> new ArrayList<>()).add(decorator);
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public void item(ItemStack stack, int x, int y) {
		draws.add(new Draw("item", x, y, x + 16, y + 16, 0, 0, stack.copy(), null));
	}

	/** The item bar under the slot when the item shows one (as long as the durability left), then the stack's registered slot decorators. */
	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		if (!stack.isEmpty() && stack.getItem().isBarVisible(stack))
			draws.add(new Draw("bar", x + 2, y + 13, x + 15 - 13 * stack.getDamageValue() / Math.max(1, stack.getMaxDamage()), y + 14, 0, 0, stack.copy(), null));
		if (!stack.isEmpty()) for (var deco : DECORATORS.getOrDefault(stack.getItem(), List.of())) deco.render(this, font, stack, x, y);
	}

	public void fill(int x0, int y0, int x1, int y1, int argb) {
		draws.add(new Draw("fill", x0, y0, x1, y1, argb, argb, null, null));
	}

	public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
		draws.add(new Draw("gradient", x0, y0, x1, y1, top, bottom, null, null));
	}

	/** Text draws are kind "text", or "text_shadow" with a shadow. */
	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		String s = text.toString();
		draws.add(new Draw(shadow ? "text_shadow" : "text", x, y, x + font.width(s), y + 9, color, color, null, s));
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		text(font, Font.line(text.getString()), x, y, color, shadow);
	}

	/** A named GUI sprite, such as a recipe arrow. */
	public void sprite(String name, int x, int y, int w, int h) {
		draws.add(new Draw("sprite", x, y, x + w, y + h, 0, 0, null, name));
	}

	public List<String> texts() {
		return draws.stream().filter(d -> d.text != null && d.kind.startsWith("text")).map(Draw::text).toList();
	}
}
