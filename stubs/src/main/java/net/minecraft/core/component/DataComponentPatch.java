// Stand-in for the game: the components of a stack that differ from its item's defaults.
package net.minecraft.core.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Written as an object keyed by component id, each value in its own type's form. */
public final class DataComponentPatch {
    public static final Codec<DataComponentPatch> CODEC = new Codec<>(DataComponentPatch::encode, DataComponentPatch::decode);

    /**
     * Only set components are held here; the game's patch also records removed ones, written as
     * keys prefixed with !.
     */
    private final Map<DataComponentType<?>, Object> values;

    public DataComponentPatch(Map<DataComponentType<?>, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public boolean isEmpty() {
        return this.values.isEmpty();
    }

    public Map<DataComponentType<?>, Object> values() {
        return this.values;
    }

    private static JsonElement encode(DataComponentPatch patch) {
        JsonObject json = new JsonObject();
        patch.values.forEach((type, value) -> json.add(type.id().toString(), encodeValue(type, value)));
        return json;
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encodeValue(DataComponentType<T> type, Object value) {
        return type.codec().encoder().apply((T) value);
    }

    private static DataComponentPatch decode(JsonElement json, DynamicOps<?> ops) {
        Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            DataComponentType<?> type = DataComponents.byId(entry.getKey());
            values.put(type, type.codec().decoder().apply(entry.getValue(), ops));
        }
        return new DataComponentPatch(values);
    }
}
