/*
 * Drives the enchanted, potion and banner builder tabs with scripted clicks, key presses and
 * typing, then checks the give commands the server receives or what the rendered frames draw. Each
 * test starts a fresh client process through Start.run in its own directory. Clicks are screen
 * pixels and grid slots come from Start.slot, so slot(5) is 206 145.
 */
package com.minelia.itempanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5 to 7: enchanted items, potions and banners built on their tabs. */
class BuilderTabsTest {
    private static final String SWORD = "give @s minecraft:diamond_sword";

    @TempDir
    Path gameDir;

    /**
     * After one key 259 removes the box's single character, typing 5 at 348 89 sets the level the
     * enchantment clicks use, so Sharpness enters at 5.
     */
    @Test
    void enchantmentsAreToggledAtTheLevelAndMaxLeavesOutCursesAndConflicts() throws Exception {
        // The diamond sword is the sixth enchantable item; Sharpness the fourth enchantment it takes.
        List<String> out = Start.run(this.gameDir, "key 19", "click 182 37", "click " + Start.slot(5),
                "click 348 89", "key 259", "type 5", "click 200 186", "click 500 319",
                "click 360 125", "click 308 125", "click 258 125", "click 500 319");
        // The first two commands list their enchantments in the order they were added, while the
        // third lists its seven alphabetically; the last carries no components.
        assertEquals(List.of(
                SWORD + "[minecraft:enchantments={\"minecraft:sharpness\":5}] 1",
                SWORD + "[minecraft:enchantments={\"minecraft:sharpness\":5,\"minecraft:unbreaking\":3,"
                        + "\"minecraft:fire_aspect\":2,\"minecraft:mending\":1}] 1",
                SWORD + "[minecraft:enchantments={\"minecraft:bane_of_arthropods\":5,\"minecraft:fire_aspect\":5,"
                        + "\"minecraft:mending\":5,\"minecraft:sharpness\":5,\"minecraft:smite\":5,"
                        + "\"minecraft:unbreaking\":5,\"minecraft:vanishing_curse\":5}] 1",
                SWORD + " 1"), Start.commands(out));
    }

    @Test
    void theFilterListsOnlyEnchantableItemsAndApplicableEnchantments() throws Exception {
        // Each click at 430 125 flips the filter. Frame 0 is filtered and frame 1 unfiltered; with
        // the filter on again, the bow in slot 1 is chosen for frame 2, and frame 3 is unfiltered.
        List<String> out = Start.run(this.gameDir, "key 19", "click 182 37", "render 0 0", "click 430 125", "render 0 0",
                "click 430 125", "click " + Start.slot(1), "render 0 0", "click 430 125", "render 0 0");
        List<List<String>> frames = Start.frames(out);
        assertEquals(List.of("minecraft:book", "minecraft:bow", "minecraft:crossbow", "minecraft:diamond_axe",
                "minecraft:diamond_pickaxe", "minecraft:diamond_sword", "minecraft:enchanted_book",
                "minecraft:fishing_rod", "minecraft:iron_sword"), Start.items(frames.get(0)));
        // With the filter off, the grid shows all 80 items instead of the nine above.
        assertEquals(80, Start.items(frames.get(1)).size());
        // The bow takes infinity, mending, power, unbreaking and the curse; unfiltered, the list starts with bane.
        assertTrue(frames.get(2).contains("text 112 140 Infinity"));
        assertTrue(frames.get(3).contains("text 112 140 Bane of Arthropods"));
    }

    @Test
    void levelOneGivesTheRegistryPotionAndHigherLevelsCustomEffects() throws Exception {
        // Swiftness is fifth at every level and bottle.
        List<String> out = Start.run(this.gameDir, "key 19", "click 236 37", "click 213 125",
                "click 348 89", "key 259", "type 2", "click " + Start.slot(4),
                "click 348 89", "key 259", "type 1", "click " + Start.slot(4),
                "click 370 125", "click " + Start.slot(4));
        // Level 2 becomes amplifier 1 inside custom effects, while level 1 names the registry
        // potion. The clicks at 213 125 and 370 125 come before the splash potion and tipped arrow
        // commands respectively.
        assertEquals(List.of(
                "give @s minecraft:splash_potion[minecraft:potion_contents={custom_effects:[{id:\"minecraft:speed\","
                        + "amplifier:1,duration:3600,ambient:0b,show_particles:1b,show_icon:1b}],custom_name:\"swiftness\"}] 1",
                "give @s minecraft:splash_potion[minecraft:potion_contents={potion:\"minecraft:swiftness\"}] 1",
                "give @s minecraft:tipped_arrow[minecraft:potion_contents={potion:\"minecraft:swiftness\"}] 1"),
                Start.commands(out));
    }

    @Test
    void bannerLayersStackInClickOrderAndRightClickOrClearTakesThemOff() throws Exception {
        // The white banner is the fourth base; red the fifteenth dye; creeper, cross and base the patterns.
        List<String> out = Start.run(this.gameDir, "key 19", "click 265 73", "click " + Start.slot(3),
                "click 402 199", "click 200 145", "click 202 181", "click 200 163", "click 200 163 right",
                "click 500 319", "click 270 125", "click 366 145", "click 200 163", "click 500 319");
        // The pattern rows for creeper, cross and base sit at y 145, 163 and 181. The right click
        // on the cross row takes the cross off, leaving creeper and base, whose id is
        // stripe_bottom. After the clear at 270 125, only the white cross is given.
        assertEquals(List.of(
                "give @s minecraft:white_banner[minecraft:banner_patterns=[{pattern:\"minecraft:creeper\",color:\"red\"},"
                        + "{pattern:\"minecraft:stripe_bottom\",color:\"red\"}]] 1",
                "give @s minecraft:white_banner[minecraft:banner_patterns=[{pattern:\"minecraft:cross\",color:\"white\"}]] 1"),
                Start.commands(out));
    }
}
