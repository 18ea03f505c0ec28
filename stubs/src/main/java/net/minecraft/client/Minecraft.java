// Stand-in for Minecraft's client: its level, the open screen and its main-thread queue.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The gui-scaled window size. */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public ClientLevel level;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the client thread, which is the calling thread here. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, WIDTH, HEIGHT);
    }
}
