/*
 * Checks opening, closing and reopening the panel, and the refusal without op, through the
 * [screen] and [overlay] lines the client prints.
 */
package com.minelia.itempanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the key opens the panel for an op only; Escape closes it; reopening restores the session. */
class OpenPanelTest {
    @TempDir
    Path gameDir;

    @Test
    void escapeClosesAndTheKeyReopensOnTheRememberedTabAndBoxes() throws Exception {
        // Level 3 and duration 45 typed on the effects tab must survive Escape (key 256) and
        // reopening; the frame shows them at 334 85 and 412 85.
        List<String> out = Start.run(this.gameDir, "key 19", "click 315 55",
                "click 348 89", "key 259", "type 3", "click 408 89", "key 259", "key 259", "type 45",
                "key 256", "key 19", "render 0 0");
        assertEquals(List.of("[screen] AdminPanelScreen", "[screen] none", "[screen] AdminPanelScreen"),
                out.stream().filter(line -> line.startsWith("[screen]")).toList());
        List<String> frame = Start.frames(out).get(0);
        assertTrue(frame.contains("text 108 119 Click an effect to give it to the target"), "effects tab");
        assertTrue(frame.contains("text 334 85 3"), "level box");
        assertTrue(frame.contains("text 412 85 45"), "duration box");
    }

    @Test
    void aPlayerWithoutOpGetsTheMessageAndNoScreen() throws Exception {
        // Without op, the run prints only the overlay message: there is no screen line, and the
        // render draws nothing.
        assertEquals(List.of("[overlay] Only operators can open the admin panel"),
                Start.run(this.gameDir, "op off", "key 19", "render 0 0"));
    }
}
