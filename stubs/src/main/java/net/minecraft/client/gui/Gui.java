// Stand-in for the game: holds the open screen and the HUD; prints each screen change.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public final Hud hud = new Hud();
    public Screen screen;
    private final Minecraft minecraft;
    private final int width;
    private final int height;

    public Gui(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
    }

    /** Initialises the new screen at the GUI size; null closes the open one. */
    public void setScreen(Screen screen) {
        // The game does this in Minecraft, not Gui.
        this.screen = screen;
        if (screen != null) {
            screen.init(this.minecraft, this.width, this.height);
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }
}
