// Stand-in for the loader: finds the mods named by each META-INF/neoforge.mods.toml and starts their client side.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

public final class ModLoader {
    private ModLoader() {
    }

    /**
     * Scans the classes beside each mods.toml (a classpath folder). Each @Mod class of a listed mod
     * id whose dist includes the client is constructed with its mod's bus, the common ones first;
     * each such @EventBusSubscriber class joins the game bus; then every mod bus gets
     * RegisterKeyMappingsEvent.
     */
    public static void load(IEventBus gameBus, List<KeyMapping> keyMappings) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            List<String> modIds = modIds(url);
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    // Only classes that name an annotation of this package can carry one.
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/")) {
                        continue;
                    }
                    String name = root.relativize(file).toString().replace('/', '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && modIds.contains(mod.value()) && onClient(mod.dist())) {
                        mods.add(type);
                    }
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && modIds.contains(subscriber.modid()) && onClient(subscriber.value())) {
                        subscribers.add(type);
                    }
                }
            }
        }
        mods.sort(Comparator.comparingInt(type -> type.getAnnotation(Mod.class).dist().length));
        Map<String, IEventBus> modBuses = new LinkedHashMap<>();
        for (Class<?> type : mods) {
            IEventBus modBus = modBuses.computeIfAbsent(type.getAnnotation(Mod.class).value(), id -> BusBuilder.builder().build());
            // Only a public constructor taking exactly the bus and the container is found here.
            // The loader also accepts other parameter sets, such as none or one that includes a
            // Dist.
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        }
        subscribers.forEach(gameBus::register);
        modBuses.values().forEach(modBus -> modBus.post(new RegisterKeyMappingsEvent(keyMappings)));
    }

    private static boolean onClient(Dist[] dists) {
        return dists.length == 0 || Arrays.asList(dists).contains(Dist.CLIENT);
    }

    /** The modId of each [[mods]] table. */
    private static List<String> modIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                if (line.startsWith("[")) {
                    inMods = line.equals("[[mods]]");
                } else if (inMods && line.matches("modId\\s*=\\s*\".*\"")) {
                    ids.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                }
            }
        }
        return ids;
    }
}
