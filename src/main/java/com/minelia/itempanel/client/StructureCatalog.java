/*
 * Derives display data for structure ids in the places menu: a title and description from
 * translation keys built from the id's path, each with a fallback, an icon item from a fixed path
 * table, and a text search over all of these. Every method works on the part after the first
 * colon, so "minecraft:igloo" and "igloo" give the same results.
 */
package com.minelia.itempanel.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Метаданные структур для меню Places: иконка, название и описание. */
public final class StructureCatalog {
    private StructureCatalog() {
    }

    /**
     * Splits at the first colon only; an id without one is returned unchanged.
     */
    public static String path(String id) {
        int colon = id.indexOf(':');
        return colon >= 0 ? id.substring(colon + 1) : id;
    }

    public static Component title(String id) {
        String path = path(id);
        // Without a translation the title falls back to the path in title case, so "ancient_city"
        // shows as "Ancient City".
        return Component.translatableWithFallback("screen.itempanel.structure.name." + path, pretty(path));
    }

    public static Component description(String id) {
        String path = path(id);
        // Every structure without its own translated description shares this one fallback text.
        return Component.translatableWithFallback(
                "screen.itempanel.structure.desc." + path,
                "Спавнит структуру рядом с тобой");
    }

    public static ItemStack icon(String id) {
        return new ItemStack(iconItem(path(id)));
    }

    /**
     * An empty query matches everything; otherwise a case-insensitive substring of the full id,
     * the shown title, the shown description or the title-cased path is enough. Since the shared
     * fallback description is searched too, a query found in that text matches every structure
     * that lacks its own description.
     */
    public static boolean matches(String id, String query) {
        if (query.isEmpty()) {
            return true;
        }
        String lower = query.toLowerCase();
        return id.toLowerCase().contains(lower)
                || title(id).getString().toLowerCase().contains(lower)
                || description(id).getString().toLowerCase().contains(lower)
                || pretty(path(id)).toLowerCase().contains(lower);
    }

    private static String pretty(String path) {
        // Underscores split words and empty pieces from doubled or edge underscores are skipped,
        // so "_a__b" becomes "A B".
        String[] parts = path.split("_");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }

    /**
     * All ruined portal variants share obsidian, and any path not listed falls back to the filled
     * map icon.
     */
    private static Item iconItem(String path) {
        return switch (path) {
            case "ancient_city" -> Items.REINFORCED_DEEPSLATE;
            case "bastion_remnant" -> Items.GILDED_BLACKSTONE;
            case "buried_treasure" -> Items.HEART_OF_THE_SEA;
            case "desert_pyramid" -> Items.SANDSTONE;
            case "end_city" -> Items.PURPUR_BLOCK;
            case "fortress" -> Items.NETHER_BRICKS;
            case "igloo" -> Items.SNOW_BLOCK;
            case "jungle_pyramid" -> Items.MOSSY_COBBLESTONE;
            case "mansion" -> Items.DARK_OAK_PLANKS;
            case "mineshaft" -> Items.CHEST_MINECART;
            case "mineshaft_mesa" -> Items.RAIL;
            case "monument" -> Items.PRISMARINE;
            case "nether_fossil" -> Items.BONE_BLOCK;
            case "ocean_ruin_cold" -> Items.PRISMARINE_BRICKS;
            case "ocean_ruin_warm" -> Items.SEA_LANTERN;
            case "pillager_outpost" -> Items.CROSSBOW;
            case "ruined_portal", "ruined_portal_desert", "ruined_portal_jungle", "ruined_portal_mountain",
                 "ruined_portal_nether", "ruined_portal_ocean", "ruined_portal_swamp" -> Items.OBSIDIAN;
            case "shipwreck" -> Items.OAK_BOAT;
            case "shipwreck_beached" -> Items.OAK_CHEST_BOAT;
            case "stronghold" -> Items.END_PORTAL_FRAME;
            case "swamp_hut" -> Items.CAULDRON;
            case "trail_ruins" -> Items.BRUSH;
            case "trial_chambers" -> Items.TRIAL_KEY;
            case "village_desert" -> Items.SAND;
            case "village_plains" -> Items.HAY_BLOCK;
            case "village_savanna" -> Items.ACACIA_PLANKS;
            case "village_snowy" -> Items.SNOWBALL;
            case "village_taiga" -> Items.SPRUCE_LOG;
            default -> Items.FILLED_MAP;
        };
    }
}
