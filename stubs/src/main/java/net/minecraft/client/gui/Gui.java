// Stand-in for Minecraft's Gui: opens screens.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void pushScreenLayer(Screen screen) {
        minecraft.setScreen(screen);
    }
}
