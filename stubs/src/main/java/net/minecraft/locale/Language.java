// Stand-in for the game: the English texts of every assets/<namespace>/lang/en_us.json in the classpath folders.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static Map<String, String> table;

    private Language() {
    }

    /**
     * Static and English only here; the game looks keys up through Language.getInstance(), in the
     * chosen language.
     */
    public static String get(String key, String fallback) {
        return load().getOrDefault(key, fallback);
    }

    private static synchronized Map<String, String> load() {
        if (table != null) {
            return table;
        }
        Map<String, String> texts = new HashMap<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                    for (Path lang : namespaces.map(dir -> dir.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                        JsonParser.parseString(Files.readString(lang)).getAsJsonObject()
                                .entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        table = texts;
        return table;
    }
}
