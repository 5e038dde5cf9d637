// Stand-in for the game's start: boots the client, loads the mods, joins a stand-in world and plays input lines.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Arguments: --gameDir (default run) and --username (default Dev). Standard input gives one event
 * a line (key, click, type, scroll, render, pos, mob, join, op; see the README), each followed by a
 * tick; the run ends with the input.
 */
public final class Main {
    private final Minecraft minecraft;
    private final MinecraftServer server = new MinecraftServer();
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final HolderLookup.Provider registries = Bootstrap.clientRegistries();
    private final String username;

    public Main(File gameDirectory, String username) throws Exception {
        this.username = username;
        this.minecraft = new Minecraft(gameDirectory, 640, 360);
        ModLoader.load(this.gameBus, this.minecraft.keyMappings);
        GameProfile profile = new GameProfile(UUID.randomUUID(), username);
        this.server.setOp(username, true);
        this.server.join(profile);
        this.minecraft.connection = new ClientPacketListener(this.server, this.registries);
        this.minecraft.player = new Player(profile, level -> this.server.getPermissionLevel(username) >= level, 0, 0, 0);
        this.moveTo(0.5, 64, 0.5, "minecraft:overworld");
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        String gameDirectory = "run";
        String username = "Dev";
        // Only --gameDir and --username are read here, as name and value pairs; the game's own
        // Main takes many more options.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) {
                gameDirectory = args[i + 1];
            } else if (args[i].equals("--username")) {
                username = args[i + 1];
            }
        }
        Main main = new Main(new File(gameDirectory), username);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                main.input(line.strip());
            }
        }
    }

    /** Plays one input line, then ticks; a line that cannot be played is reported and skipped. */
    public void input(String line) {
        String[] words = line.split("\\s+");
        Screen screen = this.minecraft.gui.screen;
        try {
            switch (words[0]) {
                case "key" -> {
                    int key = Integer.parseInt(words[1]);
                    if (screen != null) {
                        screen.keyPressed(key);
                    } else {
                        this.minecraft.keyMappings.stream().filter(mapping -> mapping.matches(key)).forEach(KeyMapping::click);
                    }
                }
                case "click" -> {
                    if (screen != null) {
                        int button = words.length > 3 && words[3].equals("right") ? 1 : 0;
                        screen.mouseClicked(new MouseButtonEvent(Double.parseDouble(words[1]), Double.parseDouble(words[2]), button), false);
                    }
                }
                case "type" -> {
                    if (screen != null) {
                        line.substring(4).strip().chars().forEach(c -> screen.charTyped((char) c));
                    }
                }
                case "scroll" -> {
                    if (screen != null) {
                        screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
                    }
                }
                case "render" -> {
                    if (screen != null) {
                        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                        screen.extractRenderState(graphics, Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0);
                        graphics.drawn().forEach(System.out::println);
                    }
                }
                case "pos" -> this.moveTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        words.length > 4 ? words[4] : this.minecraft.level.dimension().identifier().toString());
                case "mob" -> this.minecraft.level.addEntity(new LivingEntity(
                        BuiltInRegistries.ENTITY_TYPE.get(Identifier.parse(words[1])).orElseThrow().value(),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                case "join" -> this.server.join(new GameProfile(UUID.randomUUID(), words[1]));
                case "op" -> this.server.setOp(this.username, words[1].equals("on"));
                default -> throw new IllegalArgumentException("unknown input");
            }
        } catch (RuntimeException e) {
            System.err.println("Skipped input line '" + line + "': " + e);
        }
        // The game ticks twenty times a second; here one Pre and one Post tick follow each input
        // line, whether it was played or skipped.
        this.gameBus.post(new ClientTickEvent.Pre());
        this.gameBus.post(new ClientTickEvent.Post());
    }

    /** A new dimension is a new level, which holds the player. */
    private void moveTo(double x, double y, double z, String dimension) {
        Identifier id = Identifier.parse(dimension);
        if (this.minecraft.level == null || !this.minecraft.level.dimension().identifier().equals(id)) {
            this.minecraft.level = new Level(ResourceKey.create(Registries.DIMENSION, id), this.registries);
            this.minecraft.level.addEntity(this.minecraft.player);
        }
        this.minecraft.player.setPos(x, y, z);
    }
}
