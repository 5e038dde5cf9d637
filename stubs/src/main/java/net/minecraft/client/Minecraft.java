// Stand-in for the game's client: its directory, screen, player, world and connection.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final Gui gui;
    /** The key mappings that the loader's RegisterKeyMappingsEvent registered. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public Player player;
    public Level level;
    public Entity crosshairPickEntity;
    public ClientPacketListener connection;

    /**
     * The game builds its client from a launch configuration and opens a window; this one only
     * keeps a directory and a GUI size.
     */
    public Minecraft(File gameDirectory, int guiWidth, int guiHeight) {
        Bootstrap.bootStrap();
        this.gameDirectory = gameDirectory;
        this.gui = new Gui(this, guiWidth, guiHeight);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return this.connection;
    }
}
