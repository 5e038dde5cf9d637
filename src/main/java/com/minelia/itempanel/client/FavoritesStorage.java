/*
 * Keeps a lazily loaded, in-memory list of favourite item stacks and mirrors it to a
 * pretty-printed JSON array in the game's config directory. Every public method calls ensureLoaded
 * first, so the file is read once, on first use, and later calls work on the cached list. Stacks
 * are encoded and decoded with the item codec through a registry-aware context taken from the
 * current level or connection, so both loading and saving need a joined world. Each toggle
 * rewrites the whole file.
 */
package com.minelia.itempanel.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.minelia.itempanel.ItemPanelMod;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/** Персистентные избранные предметы (локально, не на сервере). */
public final class FavoritesStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<ItemStack> FAVORITES = new ArrayList<>();
    /**
     * Set at the start of load, before any reading, so a failed or partial read is not retried;
     * the list keeps whatever was parsed before the error.
     */
    private static boolean loaded;

    private FavoritesStorage() {
    }

    public static List<ItemStack> getFavorites() {
        ensureLoaded();
        // Returns an unmodifiable snapshot, so callers cannot add or remove entries except through
        // toggleFavorite.
        return List.copyOf(FAVORITES);
    }

    public static boolean isFavorite(ItemStack stack) {
        ensureLoaded();
        // Matching compares item and components but not count, the same rule toggleFavorite uses.
        return FAVORITES.stream().anyMatch(fav -> ItemStack.isSameItemSameComponents(fav, stack));
    }

    public static void toggleFavorite(ItemStack stack) {
        ensureLoaded();
        // A count-one copy is stored, so entries compare by item and components alone and the
        // caller's stack is not kept; toggling a stack of 64 diamonds stores one diamond.
        ItemStack copy = stack.copyWithCount(1);
        // The first match is removed and saved; with no match the copy is appended, so the list
        // never holds two entries with the same item and components.
        for (int i = 0; i < FAVORITES.size(); i++) {
            if (ItemStack.isSameItemSameComponents(FAVORITES.get(i), copy)) {
                FAVORITES.remove(i);
                save();
                return;
            }
        }
        FAVORITES.add(copy);
        save();
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private static Path filePath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("itempanel_favorites.json");
    }

    private static HolderLookup.Provider registries() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            return mc.level.registryAccess();
        }
        if (mc.getConnection() != null) {
            return mc.getConnection().registryAccess();
        }
        // Outside a world this is thrown; load catches it through its generic handler, but save
        // catches only IOException, so from save it reaches the caller of toggleFavorite.
        throw new IllegalStateException("No registry access available");
    }

    private static void load() {
        FAVORITES.clear();
        loaded = true;
        Path path = filePath();
        if (!Files.exists(path)) {
            return;
        }
        try {
            String raw = Files.readString(path);
            JsonArray array = JsonParser.parseString(raw).getAsJsonArray();
            HolderLookup.Provider regs = registries();
            for (JsonElement element : array) {
                // An entry that fails to decode is logged and skipped while the rest still load;
                // resultOrPartial may also yield a partially decoded stack.
                ItemStack.CODEC.parse(regs.createSerializationContext(JsonOps.INSTANCE), element)
                        .resultOrPartial(msg -> ItemPanelMod.LOGGER.warn("Skipping favorite: {}", msg))
                        .ifPresent(FAVORITES::add);
            }
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load favorites", e);
        }
    }

    private static void save() {
        Path path = filePath();
        try {
            Files.createDirectories(path.getParent());
            HolderLookup.Provider regs = registries();
            JsonArray array = new JsonArray();
            for (ItemStack stack : FAVORITES) {
                ItemStack.CODEC.encodeStart(regs.createSerializationContext(JsonOps.INSTANCE), stack)
                        .resultOrPartial(msg -> ItemPanelMod.LOGGER.warn("Failed to encode favorite: {}", msg))
                        .ifPresent(array::add);
            }
            // The file is replaced with the full current list on every save.
            Files.writeString(path, GSON.toJson(array));
        } catch (IOException e) {
            ItemPanelMod.LOGGER.error("Failed to save favorites", e);
        }
    }
}
