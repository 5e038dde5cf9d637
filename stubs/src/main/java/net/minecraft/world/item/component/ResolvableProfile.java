// Stand-in for the game: the owner of a player head, kept by name until the server resolves it.
package net.minecraft.world.item.component;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public record ResolvableProfile(Optional<String> name) {
    public static final Codec<ResolvableProfile> CODEC = new Codec<>(profile -> {
        JsonObject json = new JsonObject();
        profile.name.ifPresent(name -> json.addProperty("name", name));
        return json;
    }, (json, ops) -> new ResolvableProfile(Optional.ofNullable(json.getAsJsonObject().get("name")).map(n -> n.getAsString())));

    public static ResolvableProfile createUnresolved(String name) {
        return new ResolvableProfile(Optional.of(name));
    }
}
