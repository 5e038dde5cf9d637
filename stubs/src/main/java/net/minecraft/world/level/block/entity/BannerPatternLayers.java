// Stand-in for the game: the banner patterns component, layers bottom to top.
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.DyeColor;

/** Written as [{"pattern": "minecraft:cross", "color": "red"}, ...]. */
public record BannerPatternLayers(List<Layer> layers) {
    public static final Codec<BannerPatternLayers> CODEC = new Codec<>(BannerPatternLayers::encode, BannerPatternLayers::decode);

    private static JsonElement encode(BannerPatternLayers value) {
        JsonArray json = new JsonArray();
        for (Layer layer : value.layers) {
            JsonObject entry = new JsonObject();
            entry.addProperty("pattern", layer.pattern().key().identifier().toString());
            entry.addProperty("color", layer.color().getName());
            json.add(entry);
        }
        return json;
    }

    private static BannerPatternLayers decode(JsonElement json, DynamicOps<?> ops) {
        Builder builder = new Builder();
        for (JsonElement element : json.getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            builder.add(RegistryOps.holder(ops, Registries.BANNER_PATTERN, entry.get("pattern").getAsString()),
                    DyeColor.valueOf(entry.get("color").getAsString().toUpperCase(Locale.ROOT)));
        }
        return builder.build();
    }

    public record Layer(Holder<BannerPattern> pattern, DyeColor color) {
    }

    public static class Builder {
        private final List<Layer> layers = new ArrayList<>();

        public Builder add(Layer layer) {
            this.layers.add(layer);
            return this;
        }

        public Builder add(Holder<BannerPattern> pattern, DyeColor color) {
            return this.add(new Layer(pattern, color));
        }

        public BannerPatternLayers build() {
            return new BannerPatternLayers(List.copyOf(this.layers));
        }
    }
}
