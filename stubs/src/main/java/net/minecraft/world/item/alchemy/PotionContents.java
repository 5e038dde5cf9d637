// Stand-in for the game: the potion component, a registry potion and/or custom effects.
package net.minecraft.world.item.alchemy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor,
                             List<MobEffectInstance> customEffects, Optional<String> customName) {
    public static final Codec<PotionContents> CODEC = new Codec<>(PotionContents::encode, PotionContents::decode);

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion), Optional.empty(), List.of(), Optional.empty());
    }

    /** The prefix followed by the custom name, else the potion's id path, else "empty". */
    public Component getName(String prefix) {
        // The id path is used here, so long_swiftness gives prefix + "long_swiftness"; the game
        // uses the potion's base name instead, which gives it the same key as swiftness.
        return Component.translatable(prefix + this.customName
                .orElseGet(() -> this.potion.map(p -> p.key().identifier().getPath()).orElse("empty")));
    }

    private static JsonElement encode(PotionContents contents) {
        JsonObject json = new JsonObject();
        contents.potion.ifPresent(p -> json.addProperty("potion", p.key().identifier().toString()));
        contents.customColor.ifPresent(color -> json.addProperty("custom_color", color));
        if (!contents.customEffects.isEmpty()) {
            JsonArray effects = new JsonArray();
            for (MobEffectInstance effect : contents.customEffects) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", effect.getEffect().key().identifier().toString());
                entry.addProperty("amplifier", effect.amplifier());
                entry.addProperty("duration", effect.getDuration());
                entry.addProperty("ambient", effect.isAmbient());
                entry.addProperty("show_particles", effect.isVisible());
                entry.addProperty("show_icon", effect.showIcon());
                effects.add(entry);
            }
            json.add("custom_effects", effects);
        }
        contents.customName.ifPresent(name -> json.addProperty("custom_name", name));
        return json;
    }

    private static PotionContents decode(JsonElement json, DynamicOps<?> ops) {
        JsonObject object = json.getAsJsonObject();
        List<MobEffectInstance> effects = new ArrayList<>();
        if (object.has("custom_effects")) {
            for (JsonElement element : object.getAsJsonArray("custom_effects")) {
                JsonObject entry = element.getAsJsonObject();
                // Every effect field must be present in this stub or reading fails, whereas the
                // game's codec fills in defaults when amplifier, duration, ambient or
                // show_particles are left out.
                effects.add(new MobEffectInstance(
                        BuiltInRegistries.MOB_EFFECT.getOrThrow(entry.get("id").getAsString()),
                        entry.get("duration").getAsInt(),
                        entry.get("amplifier").getAsInt(),
                        entry.get("ambient").getAsBoolean(),
                        entry.get("show_particles").getAsBoolean(),
                        entry.get("show_icon").getAsBoolean()));
            }
        }
        return new PotionContents(
                object.has("potion")
                        ? Optional.of(BuiltInRegistries.POTION.getOrThrow(object.get("potion").getAsString()))
                        : Optional.empty(),
                object.has("custom_color") ? Optional.of(object.get("custom_color").getAsInt()) : Optional.empty(),
                effects,
                object.has("custom_name") ? Optional.of(object.get("custom_name").getAsString()) : Optional.empty());
    }
}
