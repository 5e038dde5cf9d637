/*
 * Keeps a lazily loaded list of player names and mirrors it to a pretty-printed JSON array of
 * strings in the game's config directory. Names are trimmed and cut to sixteen characters before
 * any lookup, compared without regard to case, and kept sorted case-insensitively. Every public
 * method loads the file on first use; add and remove rewrite it only when the list actually
 * changes.
 */
package com.minelia.itempanel.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.minelia.itempanel.ItemPanelMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/** Персистентный список имён игроков для кастомных голов (локально, не на сервере). */
public final class HeadsStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<String> NAMES = new ArrayList<>();
    private static boolean loaded;

    private HeadsStorage() {
    }

    public static List<String> getNames() {
        ensureLoaded();
        return List.copyOf(NAMES);
    }

    /**
     * Returns false for a null or blank name and for one already present in any letter case, so
     * "Steve" after "steve" is rejected; on success the list is resorted and saved.
     */
    public static boolean add(String playerName) {
        ensureLoaded();
        String name = sanitize(playerName);
        if (name.isEmpty()) {
            return false;
        }
        for (String existing : NAMES) {
            if (existing.equalsIgnoreCase(name)) {
                return false;
            }
        }
        NAMES.add(name);
        NAMES.sort(String.CASE_INSENSITIVE_ORDER);
        save();
        return true;
    }

    public static void remove(String playerName) {
        ensureLoaded();
        String name = sanitize(playerName);
        if (name.isEmpty()) {
            return;
        }
        // Removes every entry equal ignoring case, and writes the file only if something was
        // removed.
        if (NAMES.removeIf(existing -> existing.equalsIgnoreCase(name))) {
            save();
        }
    }

    /**
     * The query is sanitized exactly as add does, so a long or padded name matches the form add
     * would have stored.
     */
    public static boolean contains(String playerName) {
        ensureLoaded();
        String name = sanitize(playerName);
        return !name.isEmpty() && NAMES.stream().anyMatch(existing -> existing.equalsIgnoreCase(name));
    }

    /**
     * Null becomes the empty string, which callers treat as no name; "  AVeryLongPlayerName123 "
     * is trimmed and then cut to its first 16 characters, "AVeryLongPlayerN".
     */
    private static String sanitize(String playerName) {
        if (playerName == null) {
            return "";
        }
        String name = playerName.trim();
        if (name.length() > 16) {
            name = name.substring(0, 16);
        }
        return name;
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private static Path filePath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("itempanel_heads.json");
    }

    private static void load() {
        NAMES.clear();
        // Marked loaded before reading, so a missing or unreadable file leaves the list empty or
        // partly filled and is not read again this session.
        loaded = true;
        Path path = filePath();
        if (!Files.exists(path)) {
            return;
        }
        try {
            String raw = Files.readString(path);
            JsonArray array = JsonParser.parseString(raw).getAsJsonArray();
            for (JsonElement element : array) {
                // Objects, arrays and nulls are skipped, while numbers and booleans are kept in
                // string form; among names differing only in case, the first in the file wins.
                if (element.isJsonPrimitive()) {
                    String name = sanitize(element.getAsString());
                    if (!name.isEmpty() && NAMES.stream().noneMatch(existing -> existing.equalsIgnoreCase(name))) {
                        NAMES.add(name);
                    }
                }
            }
            NAMES.sort(String.CASE_INSENSITIVE_ORDER);
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load custom heads", e);
        }
    }

    private static void save() {
        Path path = filePath();
        try {
            Files.createDirectories(path.getParent());
            JsonArray array = new JsonArray();
            // A copy is sorted, so the file is ordered case-insensitively without reordering the
            // in-memory list.
            List<String> sorted = new ArrayList<>(NAMES);
            sorted.sort((a, b) -> a.compareToIgnoreCase(b));
            for (String name : sorted) {
                array.add(name);
            }
            Files.writeString(path, GSON.toJson(array));
        } catch (IOException e) {
            ItemPanelMod.LOGGER.error("Failed to save custom heads", e);
        }
    }
}
