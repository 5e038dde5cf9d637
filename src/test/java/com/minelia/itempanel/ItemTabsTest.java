/*
 * Exercises the item grid's search, amount box, sort button and wheel, along with favourites
 * stored in config/itempanel_favorites.json and added heads stored in config/itempanel_heads.json.
 * Tests that call Start.run twice on one directory check persistence, because each run is a new
 * process that sees only what the earlier run wrote to disk.
 */
package com.minelia.itempanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 to 4: the items grid, the favourites kept across starts and the heads. */
class ItemTabsTest {
    @TempDir
    Path gameDir;

    @Test
    void searchFiltersByNameOrIdAndLeftClickGivesTheAmount() throws Exception {
        // The search matches ids as well as names. Slot 1 of the result is the diamond, since the
        // block draws first. One key 259 clears the amount box before 3 is typed.
        List<String> out = Start.run(this.gameDir, "key 19", "click 160 89", "type diamond",
                "click 270 89", "key 259", "type 3", "render 0 0", "click " + Start.slot(1));
        assertEquals(List.of("minecraft:diamond_block", "minecraft:diamond", "minecraft:diamond_axe",
                "minecraft:diamond_pickaxe", "minecraft:diamond_sword"), Start.items(Start.frames(out).get(0)));
        assertEquals(List.of("give @s minecraft:diamond 3"), Start.commands(out));
    }

    @Test
    void theGiveAndStarButtonsTakeTheItemLastClickedInTheGrid() throws Exception {
        List<String> out = Start.run(this.gameDir, "key 19", "click 160 89", "type minecraft:diamond",
                "click " + Start.slot(1), "click 270 89", "key 259", "type 5", "click 500 319", "click 513 89",
                "click 339 37", "render 0 0", "click 500 319");
        // The grid click gives the amount still in the box, 1. The button at 500 319 then gives
        // the last clicked item with the new 5, and the star at 513 89 puts it on the favourites
        // tab at 339 37.
        assertEquals(List.of("give @s minecraft:diamond 1", "give @s minecraft:diamond 5"), Start.commands(out));
        assertEquals(List.of("minecraft:diamond"), Start.items(Start.frames(out).get(0)));
    }

    @Test
    void theAmountKeepsDigitsOnlyAndIsClampedToOneStack() throws Exception {
        List<String> out = Start.run(this.gameDir, "key 19", "click 160 89", "type minecraft:diamond_sword",
                "click 270 89", "key 259", "type 7x5", "render 0 0", "click " + Start.slot(0),
                "click 270 89", "key 259", "key 259", "type 0", "click " + Start.slot(0));
        // From 7x5 the box keeps 75, while the give clamps it to a stack of 64. After two key 259
        // presses empty the box, 0 is raised to 1.
        assertTrue(Start.frames(out).get(0).contains("text 256 85 75"));
        assertEquals(List.of("give @s minecraft:diamond_sword 64", "give @s minecraft:diamond_sword 1"), Start.commands(out));
    }

    @Test
    void theSortButtonCyclesFourOrdersAndTheWheelScrollsOneRow() throws Exception {
        List<String> out = Start.run(this.gameDir, "key 19",
                "click 465 89", "render 0 0", "click 465 89", "render 0 0", "click 465 89", "render 0 0",
                "click 465 89", "render 0 0", "scroll 200 200 -1", "render 0 0");
        List<List<String>> frames = Start.frames(out);
        // Each click at 465 89 moves to the next order after Name A-Z, so the fourth click returns
        // to it; the label at 434 85 names the current order.
        assertTrue(frames.get(0).contains("text 434 85 Name Z-A"));
        assertEquals("minecraft:zombie_spawn_egg", Start.items(frames.get(0)).get(0));
        assertTrue(frames.get(1).contains("text 434 85 ID up"));
        assertEquals("minecraft:reinforced_deepslate", Start.items(frames.get(1)).get(0));
        assertTrue(frames.get(2).contains("text 434 85 ID down"));
        assertEquals("minecraft:villager_spawn_egg", Start.items(frames.get(2)).get(0));
        assertTrue(frames.get(3).contains("text 434 85 Name A-Z"));
        assertEquals("minecraft:acacia_planks", Start.items(frames.get(3)).get(0));
        // One wheel notch down shifts the grid by a row of 16, so the first item shown becomes
        // item 16 of the unscrolled frame.
        assertEquals(Start.items(frames.get(3)).get(16), Start.items(frames.get(4)).get(0));
    }

    @Test
    void favouritesSurviveARestartWithTheirComponentsAndSkipABrokenEntry() throws Exception {
        Path file = this.gameDir.resolve("config/itempanel_favorites.json");
        Files.createDirectories(file.getParent());
        // The first entry names an item that does not exist; it must be dropped on load without
        // losing the bow that follows it.
        Files.writeString(file, "[{\"id\": \"minecraft:no_such_item\"}, {\"id\": \"minecraft:bow\", \"count\": 1}]");
        // A right click stars the diamond; on the enchanted tab the star button keeps the sword being built.
        Start.run(this.gameDir, "key 19", "click 160 89", "type minecraft:diamond", "click " + Start.slot(1) + " right",
                "click 182 37", "click " + Start.slot(5), "click 200 186", "click 513 89");
        List<String> out = Start.run(this.gameDir, "key 19", "click 339 37", "render 0 0",
                "click " + Start.slot(2), "click " + Start.slot(0) + " right", "render 0 0");
        List<List<String>> frames = Start.frames(out);
        assertEquals(List.of("minecraft:bow", "minecraft:diamond", "minecraft:diamond_sword"), Start.items(frames.get(0)));
        // The sword kept its enchantment across the restart, at level 1, since the first run never
        // changed the level box. The right click on slot 0 then removes the bow.
        assertEquals(List.of("give @s minecraft:diamond_sword[minecraft:enchantments={\"minecraft:sharpness\":1}] 1"),
                Start.commands(out));
        assertEquals(List.of("minecraft:diamond", "minecraft:diamond_sword"), Start.items(frames.get(1)));
    }

    @Test
    void headsAddedByNameAreGivenWithTheirProfileAndKeptSorted() throws Exception {
        List<String> out = Start.run(this.gameDir, "key 19", "click 285 37", "click 267 319",
                "click 168 319", "type Notch", "click 267 319", "click 168 319", "type alex", "click 267 319",
                "click 168 319", "type NOTCH", "click 267 319", "render 0 0", "click " + Start.slot(3));
        List<String> frame = Start.frames(out).get(0);
        // The first click at 267 319, made with an empty box, adds nothing, and NOTCH is refused
        // as a repeat of Notch regardless of case.
        assertEquals(9, Start.items(frame).size(), "seven vanilla heads and two added");
        assertTrue(frame.contains("text 112 315 NOTCH"), "a repeated name stays in the box");
        assertEquals(List.of("give @s minecraft:player_head[minecraft:profile={name:\"Notch\"}] 1"), Start.commands(out));
        // The file lists the names sorted without regard to case, alex before Notch, as JSON
        // indented by two spaces.
        assertEquals("[\n  \"alex\",\n  \"Notch\"\n]", Files.readString(this.gameDir.resolve("config/itempanel_heads.json")));

        // A right click removes an added head; on a vanilla head it stars it instead.
        Start.run(this.gameDir, "key 19", "click 285 37", "click " + Start.slot(0) + " right",
                "click " + Start.slot(1) + " right");
        // Only Notch is left, so the first right click removed the added alex, and the second, on
        // a vanilla head, changed nothing in this file.
        assertEquals("[\n  \"Notch\"\n]", Files.readString(this.gameDir.resolve("config/itempanel_heads.json")));
    }
}
