// Stand-in for Minecraft's Screen: a title, a size, widgets, and the mouse and keyboard events it receives.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        children.forEach(w -> w.extractRenderState(graphics, mouseX, mouseY, partialTick));
    }

    public void extractMenuBackground(GuiGraphicsExtractor graphics) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    /** A click focuses the widget under the mouse. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Minecraft focuses the first widget that handles the click; this stub focuses the first
        // under the mouse, unasked.
        focused = children.stream().filter(w -> w.isMouseOver(event.x(), event.y())).findFirst().orElse(null);
        return focused != null;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Never forwarded, unlike Minecraft, which passes scrolls to the widget under the mouse.
        return false;
    }

    public boolean charTyped(char c) {
        return focused != null && focused.charTyped(c);
    }

    public void removed() {
    }
}
