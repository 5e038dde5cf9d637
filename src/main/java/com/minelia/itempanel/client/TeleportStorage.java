/*
 * Keeps a client-side list of named teleport points in memory and mirrors it to a pretty-printed
 * JSON array named itempanel_warps.json in the game directory's config folder. Every public method
 * first calls ensureLoaded, so the file is read lazily the first time any of them runs. addCurrent
 * and remove change the shared POINTS list and then rewrite the whole file through save. getPoints
 * hands out only copies, so the list is changed only inside this class.
 */
package com.minelia.itempanel.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minelia.itempanel.ItemPanelMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class TeleportStorage {
    /**
     * Pretty printing only affects how save writes the file; load parses with JsonParser and does
     * not use this instance.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<Point> POINTS = new ArrayList<>();

    /**
     * Stays false until the first load, which sets it whether or not the file exists or parses.
     */
    private static boolean loaded;

    private TeleportStorage() {}

    public static List<Point> getPoints() {
        ensureLoaded();
        // Returns an unmodifiable snapshot, so callers cannot change POINTS and later edits do not
        // show up in lists already handed out.
        return List.copyOf(POINTS);
    }

    public static void addCurrent(String rawName) {
        ensureLoaded();
        Minecraft client = Minecraft.getInstance();
        Player player = client.player;
        Level level = client.level;
        // Nothing is stored or saved when there is no player or level, or when the name is null or
        // only whitespace.
        if (player == null || level == null || rawName == null || rawName.isBlank()) {
            return;
        }
        String dimension = level.dimension().identifier().toString();
        String pointName = rawName.trim();
        // The name is trimmed first and then cut to 32 characters, so a 40-character name keeps
        // only its first 32.
        if (pointName.length() > 32) {
            pointName = pointName.substring(0, 32);
        }
        String finalName = pointName;
        // Any point whose name matches ignoring case is dropped, so adding "home" replaces an
        // existing "Home"; the new point always goes to the end of the list.
        POINTS.removeIf(point -> point.name().equalsIgnoreCase(finalName));
        POINTS.add(new Point(finalName, player.getX(), player.getY(), player.getZ(), dimension));
        save();
    }

    public static void remove(Point point) {
        ensureLoaded();
        // Matching needs the exact name with case, exact coordinates and the same dimension; every
        // entry that matches is removed.
        POINTS.removeIf(p -> p.name().equals(point.name())
                && p.x() == point.x()
                && p.y() == point.y()
                && p.z() == point.z()
                && p.dimension().equals(point.dimension()));
        save();
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private static Path filePath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("itempanel_warps.json");
    }

    private static void load() {
        POINTS.clear();
        // The flag is set before reading, so a missing or unreadable file is not read again; if
        // parsing fails partway, points added before the error stay in the list.
        loaded = true;
        Path path = filePath();
        if (!Files.exists(path)) {
            return;
        }
        try {
            JsonArray array = JsonParser.parseString(Files.readString(path)).getAsJsonArray();
            array.forEach(el -> {
                JsonObject obj = el.getAsJsonObject();
                // Entries without a "dimension" field are given the default-namespace overworld
                // id.
                POINTS.add(new Point(
                        obj.get("name").getAsString(),
                        obj.get("x").getAsDouble(),
                        obj.get("y").getAsDouble(),
                        obj.get("z").getAsDouble(),
                        obj.has("dimension") ? obj.get("dimension").getAsString() : Identifier.withDefaultNamespace("overworld").toString()));
            });
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load warps", e);
        }
    }

    private static void save() {
        Path path = filePath();
        try {
            // The config folder is created if absent, so a first save works on a fresh game
            // directory.
            Files.createDirectories(path.getParent());
            JsonArray array = new JsonArray();
            for (Point point : POINTS) {
                JsonObject obj = new JsonObject();
                obj.addProperty("name", point.name());
                obj.addProperty("x", point.x());
                obj.addProperty("y", point.y());
                obj.addProperty("z", point.z());
                obj.addProperty("dimension", point.dimension());
                array.add(obj);
            }
            Files.writeString(path, GSON.toJson(array));
        } catch (IOException e) {
            ItemPanelMod.LOGGER.error("Failed to save warps", e);
        }
    }

    /**
     * An immutable saved point whose dimension is stored as the full id string of the level it was
     * recorded in.
     */
    public record Point(String name, double x, double y, double z, String dimension) {
        public String shortLabel() {
            // Builds the name, two spaces, then each coordinate to one decimal, e.g. "Base" at 10,
            // 64.5, -3 gives "Base  10.0 64.5 -3.0".
            return name + "  " + format(x) + " " + format(y) + " " + format(z);
        }

        private static String format(double v) {
            // Locale.ROOT keeps a dot as the decimal separator whatever the system locale is.
            return String.format(Locale.ROOT, "%.1f", v);
        }
    }
}
