/*
 * Covers saved teleport points, which are written to config/itempanel_warps.json, and the
 * attributes tab, whose commands are checked together with the overlay message each one prints.
 * The scripts move the player with pos lines and place mobs with mob lines between clicks.
 */
package com.minelia.itempanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 13 and 14: warp points and players on the teleport tab, and attributes of the player or a mob. */
class TeleportAttributesTest {
    @TempDir
    Path gameDir;

    @Test
    void savedPointsTeleportAcrossDimensionsAndRightClickDeletesThem() throws Exception {
        // Saving "home" where "Home" stands replaces it.
        List<String> out = Start.run(this.gameDir, "join Alex", "pos 1 2 3", "key 19", "click 204 73",
                "click 190 125", "type Home", "click 306 125", "pos 10 64 -5.25",
                "click 190 125", "type home", "click 306 125", "render 0 0", "click 225 160",
                "pos 0 70 0 minecraft:the_nether", "click 225 160", "click 400 160");
        // The row shows one decimal, so -5.25 reads -5.3, while the commands carry three decimals.
        // From the nether, the same point is reached through execute in minecraft:overworld.
        assertTrue(Start.frames(out).get(0).contains("text 124 156 home  10.0 64.0 -5.3"));
        assertEquals(List.of("tp @s 10.000 64.000 -5.250",
                "execute in minecraft:overworld run tp @s 10.000 64.000 -5.250", "tp @s Alex"), Start.commands(out));
        assertTrue(Files.readString(this.gameDir.resolve("config/itempanel_warps.json")).contains("\"name\": \"home\""));

        // A right click on the only saved row deletes it, and the file is rewritten as an empty
        // array.
        out = Start.run(this.gameDir, "key 19", "click 204 73", "click 225 160 right", "render 0 0");
        assertTrue(Start.frames(out).get(0).contains("text 124 153 No points saved"));
        assertEquals("[]", Files.readString(this.gameDir.resolve("config/itempanel_warps.json")));
    }

    @Test
    void leftClickSetsTheTypedValueAndRightClickTheDefault() throws Exception {
        // Max Health is the sixth attribute; the value box keeps a leading minus and one point.
        List<String> out = Start.run(this.gameDir, "key 19", "click 338 73", "click 287 89", "key 259", "key 259",
                "type 40", "click 200 225", "click 200 225 right", "click 287 89", "key 259", "key 259",
                "type -1,5.3", "render 0 0", "click 200 225");
        // Typing -1,5.3 turns the comma into a point and drops the later point, giving -1.53. The
        // command writes that value with four decimals, the overlay and box show -1.53, and whole
        // values such as 40 appear without decimals.
        assertEquals(List.of("> attribute @s minecraft:max_health base set 40", "[overlay] Max Health set to 40",
                "> attribute @s minecraft:max_health base set 20", "[overlay] Max Health set to 20",
                "> attribute @s minecraft:max_health base set -1.5300", "[overlay] Max Health set to -1.53"),
                out.stream().filter(line -> line.startsWith(">") || line.startsWith("[overlay]")).toList());
        assertTrue(Start.frames(out).get(0).contains("text 256 85 -1.53"));
    }

    /**
     * Attribute rows are 16 pixels apart from y 145, so the second is at 161 and the sixth at 225.
     * At 100 64 100 no mob is near enough, so the overlay reports it and no command is sent.
     */
    @Test
    void onAMobTheSelectorIsItsUuidAndAMissingAttributeOrMobSendsNothing() throws Exception {
        // Attack Damage is the second attribute; cows have none.
        List<String> out = Start.run(this.gameDir, "mob minecraft:zombie 3 64 0", "key 19", "click 338 73",
                "click 232 125", "render 0 0", "click 200 225", "pos 2 64 0", "mob minecraft:cow 2 64 1",
                "click 143 125", "click 232 125", "click 200 161", "pos 100 64 100", "click 143 125",
                "click 232 125", "click 200 225");
        assertTrue(Start.frames(out).get(0).contains("text 108 291 Target: Zombie"));
        List<String> events = out.stream().filter(line -> line.startsWith(">") || line.startsWith("[overlay]")).toList();
        // The selector must be a 36-character lowercase UUID, since the script gives the zombie no
        // fixed id.
        assertTrue(events.get(0).matches("> attribute [0-9a-f-]{36} minecraft:max_health base set 20"), events.get(0));
        assertEquals(List.of("[overlay] Max Health set to 20", "[overlay] The target has no such attribute",
                "[overlay] No mob nearby"), events.subList(1, 4));
    }
}
