// Stand-in for the game's serialization library: a two-way mapping between a value and a JSON tree.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * The decoder gets the ops it was called with, so that registry-aware ops can resolve holders by
 * id. Either side signals a failure by throwing, which the two entry points turn into an error.
 */
public record Codec<A>(Function<A, JsonElement> encoder, BiFunction<JsonElement, DynamicOps<?>, A> decoder) {
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.fromJson(this.encoder.apply(value)));
        } catch (RuntimeException e) {
            return DataResult.error("Failed to encode " + value + ": " + e.getMessage());
        }
    }

    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(this.decoder.apply(ops.toJson(input), ops));
        } catch (RuntimeException e) {
            return DataResult.error("Failed to decode " + input + ": " + e.getMessage());
        }
    }
}
