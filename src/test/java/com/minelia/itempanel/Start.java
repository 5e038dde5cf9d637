package com.minelia.itempanel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the README's start (the stand-in client with the mod) in its own JVM, so every run begins
 * with a fresh session, and feeds it input lines; the panel sits at (100, 25) on the 640x360 screen.
 */
final class Start {
    /**
     * Every render draws the panel title first, so this line marks the start of a frame.
     */
    static final String TITLE = "text 108 13 Admin Panel";

    private Start() {
    }

    /** Everything the run printed, one line each. */
    static List<String> run(Path gameDir, String... lines) throws IOException, InterruptedException {
        // The JDK running the tests starts the client with the same classpath. Standard error is
        // dropped, so only standard output is read.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        // Closing the stream ends the input the client reads, so every line is sent before the
        // output is read.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, so a full pipe cannot block the child while this side
        // waits for it to exit.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor());
        return out.lines().toList();
    }

    /** The commands the server received, without their "> ". */
    static List<String> commands(List<String> out) {
        return out.stream().filter(line -> line.startsWith("> ")).map(line -> line.substring(2)).toList();
    }

    /** The lines of each render, which starts with the panel's title. */
    static List<List<String>> frames(List<String> out) {
        List<List<String>> frames = new ArrayList<>();
        for (String line : out) {
            if (line.equals(TITLE)) {
                frames.add(new ArrayList<>());
            }
            // Lines before the first title are dropped, and sprite lines are never kept.
            if (!frames.isEmpty() && (line.startsWith("text ") || line.startsWith("item ") || line.startsWith("tooltip "))) {
                frames.get(frames.size() - 1).add(line);
            }
        }
        return frames;
    }

    /** The ids of the items a frame drew, in drawing order. */
    static List<String> items(List<String> frame) {
        // An item line is "item x y id name", so field 3 is the id.
        return frame.stream().filter(line -> line.startsWith("item ")).map(line -> line.split(" ")[3]).toList();
    }

    /** The centre of slot i of the item grid: 16 slots a row, 18 pixels apart, from (108, 137). */
    static String slot(int i) {
        // For example, slot(17) is "134 163": column 1, row 1.
        return (116 + 18 * (i % 16)) + " " + (145 + 18 * (i / 16));
    }
}
