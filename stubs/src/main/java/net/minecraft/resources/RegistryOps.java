// Stand-in for the game: ops that also carry the registries, so that codecs can resolve holders by id.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider registries;

    public RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    @Override
    public T fromJson(JsonElement json) {
        return this.delegate.fromJson(json);
    }

    @Override
    public JsonElement toJson(T value) {
        return this.delegate.toJson(value);
    }

    /** Fails when the ops carry no registries, the registry is absent or the id is unknown. */
    public static <E> Holder.Reference<E> holder(DynamicOps<?> ops, ResourceKey<Registry<E>> registry, String id) {
        if (!(ops instanceof RegistryOps<?> registryOps)) {
            throw new IllegalArgumentException("No registries to resolve " + id);
        }
        return registryOps.registries.lookup(registry)
                .orElseThrow(() -> new IllegalArgumentException("Missing registry " + registry.identifier()))
                .getOrThrow(id);
    }
}
