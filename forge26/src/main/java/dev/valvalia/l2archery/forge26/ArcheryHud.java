/*
 * Draws the archery overlay each frame while the player holds a bow: the current ammo next to the
 * crosshair and, for the mod's own bows, a tooltip-style panel of computed shot stats. The static
 * fields remember the last selected slot and ammo so that a change can be passed to SidebarTiming,
 * which decides whether the panel is shown and its horizontal position. Every path that leaves the
 * info panel unusable goes through reset, so the next time the panel becomes usable it counts as a
 * change.
 */
package dev.valvalia.l2archery.forge26;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

public final class ArcheryHud {
    /**
     * Prints at most two decimals and drops trailing zeros: 1.5 prints as "1.5" and 2.0 as "2".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.##");
    private static final SidebarTiming SIDEBAR = new SidebarTiming();
    /**
     * Last ammo and slot seen while the panel was active; compared on the next frame to detect a
     * switch.
     */
    private static ItemStack previousAmmo = ItemStack.EMPTY;
    private static int previousSlot = -1;
    /**
     * False after reset, which forces the next active frame to count as changed even if the slot
     * and ammo match.
     */
    private static boolean active;

    public static void extract(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        var client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null || client.gui.hud.isHidden()) {
            reset();
            return;
        }
        var bowStack = player.getMainHandItem();
        if (!(bowStack.getItem() instanceof BowItem)) {
            reset();
            return;
        }
        var ammo = player.getProjectile(bowStack);
        // The ammo icon is drawn for any BowItem, before the checks that limit the info panel to
        // NativeBow.
        if (ArcheryClientConfig.SHOW_ARROW.get() && !ammo.isEmpty()) {
            var x = graphics.guiWidth() / 2 + 16;
            var y = graphics.guiHeight() / 2 - 8;
            graphics.item(ammo, x, y);
            graphics.itemDecorations(client.font, ammo, x, y);
        }
        if (!ArcheryClientConfig.SHOW_INFO.get()
                || !(bowStack.getItem() instanceof NativeBow bow)
                || ammo.isEmpty()) {
            reset();
            return;
        }
        var slot = player.getInventory().getSelectedSlot();
        // A change is a new activation, a different hotbar slot, or ammo that differs in item or
        // components, so only a stack-count change does not count.
        var changed = !active || slot != previousSlot || !ItemStack.isSameItemSameComponents(ammo, previousAmmo);
        previousSlot = slot;
        previousAmmo = ammo;
        active = true;
        // Time is GUI ticks plus the partial tick, so the sidebar timing advances smoothly between
        // ticks.
        var visible = SIDEBAR.update(
                client.gui.hud.getGuiTicks() + delta.getGameTimeDeltaPartialTick(false), true, changed, client.options.keyShift.isDown());
        if (!visible) return;

        var arrow = ammo.getItem() instanceof SpecialArrowItem special ? special.kind : ArrowKind.STARTER;
        var base = 2.;
        var power = NativeBow.vanillaEnchantment(bowStack, player, Enchantments.POWER);
        // Power adds half a point per level plus half, so Power 3 raises the base from 2 to 4.
        if (power > 0) base += power * .5 + .5;
        // Flat damage is scaled by bow speed and rounded up; the shown range runs to 1.5 times
        // that plus 2, so 6 displays as "6~11".
        var damage = Math.ceil((base + BowData.damage(bow.kind, bowStack) + arrow.extraDamage())
                * BowData.speed(bow.kind, bowStack));
        List<Component> tips = new ArrayList<>();
        tips.add(Component.translatable("l2archery.hud.damage",
                FORMAT.format(damage) + "~" + FORMAT.format(damage + damage / 2 + 2)));
        tips.add(Component.translatable("l2archery.hud.punch",
                NativeBow.vanillaEnchantment(bowStack, player, Enchantments.PUNCH)
                        + BowData.punch(bow.kind, bowStack) + arrow.punch()));
        tips.add(Component.translatable("l2archery.hud.pull", bow.kind.pullTime() / 20.));
        tips.add(Component.translatable("l2archery.hud.speed", FORMAT.format(BowData.speed(bow.kind, bowStack) * 20)));
        // Converts the FOV fraction to a magnification, so an fov of 0.25 shows as 1.33.
        tips.add(Component.translatable("l2archery.hud.zoom", FORMAT.format(1 / (1 - BowData.fov(bow.kind, bowStack)))));
        ArcheryTooltips.combined(bow.kind, bowStack, ammo, Item.TooltipContext.of(player.level()), tips::add);

        List<FormattedCharSequence> lines = new ArrayList<>();
        // The width limit is a fraction of screen width, clamped to at least 1 pixel.
        var maxText = Math.max(1, (int) (graphics.guiWidth() * ArcheryClientConfig.INFO_MAX_WIDTH.get()));
        for (var tip : tips) lines.addAll(client.font.split(tip, maxText));
        if (lines.isEmpty()) return;
        var width = lines.stream().mapToInt(client.font::width).max().orElse(0);
        // A single line is 8 pixels tall; multiple lines take 10 pixels each.
        var height = lines.size() == 1 ? 8 : lines.size() * 10;
        var anchor = ArcheryClientConfig.INFO_ANCHOR.get();
        var x = SIDEBAR.xOffset(graphics.guiWidth());
        // The anchor moves the panel vertically, so a 240-high screen, a 50-high panel and anchor
        // 1 give y = 120 - 25 = 95.
        var y = graphics.guiHeight() * anchor / 2 - height * anchor / 2;
        // Alpha 0.5 rounds to 128, giving the colour 0x80100010.
        var bg = (int) Math.round(ArcheryClientConfig.INFO_ALPHA.get() * 255) << 24 | 0x100010;
        graphics.fill(x - 3, y - 4, x + width + 3, y + height + 4, bg);
        // The 1-pixel side strips are shorter than the main fill, which leaves the corners cut
        // like a vanilla tooltip.
        graphics.fill(x - 4, y - 3, x - 3, y + height + 3, bg);
        graphics.fill(x + width + 3, y - 3, x + width + 4, y + height + 3, bg);
        graphics.fill(x - 3, y - 3, x + width + 3, y - 2, 0x505000FF);
        graphics.fill(x - 3, y + height + 2, x + width + 3, y + height + 3, 0x5028007F);
        graphics.fillGradient(x - 3, y - 2, x - 2, y + height + 2, 0x505000FF, 0x5028007F);
        graphics.fillGradient(x + width + 2, y - 2, x + width + 3, y + height + 2, 0x505000FF, 0x5028007F);
        for (var i = 0; i < lines.size(); ++i) {
            graphics.text(client.font, lines.get(i), x, y, 0xFF55FF55, true);
            // The first line gets 2 extra pixels to set it apart as a header.
            y += 10 + (i == 0 ? 2 : 0);
        }
    }

    /**
     * Clears tracking and tells the sidebar timing the panel is inactive.
     */
    private static void reset() {
        active = false;
        previousAmmo = ItemStack.EMPTY;
        previousSlot = -1;
        SIDEBAR.update(0, false, false, false);
    }
}
