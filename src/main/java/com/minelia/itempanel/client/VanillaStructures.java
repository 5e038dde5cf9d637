/*
 * A constant, immutable list of thirty-four structure ids, each in the minecraft namespace, sorted
 * alphabetically and with no repeats; because it was built with List.of, callers can read it but
 * cannot add or remove ids. Its first entry, the ancient city, is the one CommandTabsTest expects
 * at the top of the structures tab.
 */
package com.minelia.itempanel.client;

import java.util.List;

/** Ванильные структуры для меню Places, когда клиент не получил реестр структур. */
public final class VanillaStructures {
    /**
     * Full ids in alphabetical order; the same set whose paths StructureCatalog gives icons.
     */
    public static final List<String> IDS = List.of(
            "minecraft:ancient_city",
            "minecraft:bastion_remnant",
            "minecraft:buried_treasure",
            "minecraft:desert_pyramid",
            "minecraft:end_city",
            "minecraft:fortress",
            "minecraft:igloo",
            "minecraft:jungle_pyramid",
            "minecraft:mansion",
            "minecraft:mineshaft",
            "minecraft:mineshaft_mesa",
            "minecraft:monument",
            "minecraft:nether_fossil",
            "minecraft:ocean_ruin_cold",
            "minecraft:ocean_ruin_warm",
            "minecraft:pillager_outpost",
            "minecraft:ruined_portal",
            "minecraft:ruined_portal_desert",
            "minecraft:ruined_portal_jungle",
            "minecraft:ruined_portal_mountain",
            "minecraft:ruined_portal_nether",
            "minecraft:ruined_portal_ocean",
            "minecraft:ruined_portal_swamp",
            "minecraft:shipwreck",
            "minecraft:shipwreck_beached",
            "minecraft:stronghold",
            "minecraft:swamp_hut",
            "minecraft:trail_ruins",
            "minecraft:trial_chambers",
            "minecraft:village_desert",
            "minecraft:village_plains",
            "minecraft:village_savanna",
            "minecraft:village_snowy",
            "minecraft:village_taiga");

    /**
     * The constructor is private and empty, so no instance can be made; the class only carries the
     * static list.
     */
    private VanillaStructures() {
    }
}
