// Stand-in for Minecraft's GuiGraphicsExtractor: records what a screen draws, so a run can read it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphicsExtractor {
    public record Text(String text, int x, int y, int color) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public int fills;

    /**
     * Ignores coordinates and colour, only counting the call; Minecraft's fill draws the
     * rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
    }

    public void item(ItemStack stack, int x, int y) {
        items.add(new Item(stack, x, y));
    }
}
