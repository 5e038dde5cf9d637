// Stand-in for the game: an NBT compound, keys in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> entries = new LinkedHashMap<>();

    public void put(String key, Tag value) {
        this.entries.put(key, value);
    }

    public Tag get(String key) {
        return this.entries.get(key);
    }

    public Set<String> keySet() {
        return this.entries.keySet();
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    /** Keys outside [A-Za-z0-9._+-] are quoted, such as "minecraft:sharpness". */
    @Override
    public String toString() {
        return this.entries.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.quote(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
