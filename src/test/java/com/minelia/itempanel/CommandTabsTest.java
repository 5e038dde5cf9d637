/*
 * Checks that clicks on the command tabs send the expected server commands, read through
 * Start.commands without their "> ", and sometimes checks what the frames draw. Players are added
 * with join lines before the key opens the panel, and text boxes are filled before the buttons
 * that read them.
 */
package com.minelia.itempanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8 to 12: the world, kill, structures, effects and spawn tabs. */
class CommandTabsTest {
    @TempDir
    Path gameDir;

    @Test
    void worldButtonsSetTimeTicksAndWeather() throws Exception {
        // The buttons lie in rows at y 131, 157 and 203 and in columns at x 170, 280 and 390; each
        // click sends one command, in click order.
        List<String> out = Start.run(this.gameDir, "key 19", "click 132 55",
                "click 170 131", "click 280 131", "click 390 131", "click 170 157", "click 280 157", "click 390 157",
                "click 170 203", "click 280 203", "click 390 203");
        assertEquals(List.of("time set day", "time set noon", "time set night", "time set midnight", "tick freeze",
                "tick unfreeze", "weather clear", "weather rain", "weather thunder"), Start.commands(out));
    }

    @Test
    void killButtonsSendTheirSelectorsAndPlayersAreKilledByName() throws Exception {
        List<String> out = Start.run(this.gameDir, "join Alex", "join Steve", "key 19", "click 182 55",
                "click 370 123", "click 200 149", "click 200 123", "click 370 149", "click 370 175",
                "click 200 175", "click 200 229");
        List<String> commands = Start.commands(out);
        // The first two clicks send twenty and thirty-nine kills, one per type, and index 20 is
        // where the second batch starts. The next three clicks send one selector each, and the
        // final two send three kills by name.
        assertEquals(20 + 39 + 6, commands.size());
        assertEquals("kill @e[type=#minecraft:undead]", commands.get(0));
        assertEquals("kill @e[type=#minecraft:followable_friendly_mobs]", commands.get(20));
        assertEquals(List.of("kill @e[type=!player]", "kill @e[type=item]", "kill @e[type=falling_block]",
                "kill Alex", "kill Steve", "kill Steve"), commands.subList(59, 65));
    }

    @Test
    void structuresListTheModsOwnListAndTheSearchFiltersIt() throws Exception {
        // Rendering at 300 147 puts the pointer on the one row left after typing igloo, so that
        // frame carries its tooltip; the click at the same point places the structure.
        List<String> out = Start.run(this.gameDir, "key 19", "click 243 55", "render 0 0",
                "click 160 89", "type igloo", "render 300 147", "click 300 147");
        List<List<String>> frames = Start.frames(out);
        assertEquals("minecraft:reinforced_deepslate", Start.items(frames.get(0)).get(0));
        assertTrue(frames.get(0).contains("text 130 139 Ancient City"));
        assertEquals(List.of("minecraft:snow_block"), Start.items(frames.get(1)));
        assertTrue(frames.get(1).contains("tooltip Igloo (minecraft:igloo)"));
        assertEquals(List.of("place structure minecraft:igloo ~ ~ ~"), Start.commands(out));
    }

    @Test
    void effectsGoToTheChosenPlayerOrToSelfWithTheBoxesValues() throws Exception {
        // Speed is the seventh effect; a blank duration gives thirty seconds.
        List<String> out = Start.run(this.gameDir, "join Alex", "key 19", "click 315 55", "click 420 146",
                "click 348 89", "key 259", "type 2", "click 408 89", "key 259", "key 259", "type 60",
                "click 150 253", "click 420 146 right", "click 150 253",
                "click 408 89", "key 259", "key 259", "click 444 319");
        // Level 2 is sent as amplifier 1. The right click on the player row at 420 146 sets the
        // target back to @s. Once two key 259 presses empty the duration box, the button at 444
        // 319 sends 30 seconds.
        assertEquals(List.of("effect give Alex minecraft:speed 60 1", "effect give @s minecraft:speed 60 1",
                "effect give @s minecraft:speed 30 1"), Start.commands(out));
    }

    @Test
    void aPlayerIsTargetedByTheRowClickedWhileTheEffectListIsScrolled() throws Exception {
        // The wheel scrolls the effect list by one row, yet the click at 420 146 still picks the
        // first joined player, Alex.
        List<String> out = Start.run(this.gameDir, "join Alex", "join Steve", "key 19", "click 315 55",
                "scroll 200 200 -1", "click 420 146", "render 0 0");
        assertTrue(Start.frames(out).get(0).contains("text 108 291 Target: Alex"));
    }

    @Test
    void summonBuildsOneCompoundFromTheFlagsAndBoxesAndRepeatsItByCount() throws Exception {
        List<String> out = Start.run(this.gameDir, "key 19", "click 143 73", "click 375 181", "click 472 199",
                "click 270 89", "key 259", "type 2", "click 390 125", "type Bob", "click 400 143", "type a, b",
                "click 160 89", "type zombie", "click 150 145", "click 380 319",
                "click 160 89", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "type player",
                "render 0 0");
        String zombie = "summon minecraft:zombie ~ ~ ~ {NoAI:1b,Glowing:1b,CustomName:{text:\"Bob\"},"
                + "CustomNameVisible:1b,Tags:[\"a\",\"b\"]}";
        // Each copy carries the whole compound: the name Bob also sets CustomNameVisible, and "a,
        // b" is split at the comma into two trimmed tags.
        assertEquals(List.of(zombie, zombie, zombie, zombie), Start.commands(out));
        // Six key 259 presses remove the six letters of zombie, so the search holds only player.
        assertTrue(Start.frames(out).get(0).contains("text 112 137 Nothing found"), "players cannot be summoned");
    }
}
