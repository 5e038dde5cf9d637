// Stand-in for the game: access to the registries of a world or a connection.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    /**
     * Gives the registry itself; the game's provider returns a HolderLookup.RegistryLookup
     * instead.
     */
    interface Provider {
        <T> Optional<Registry<T>> lookup(ResourceKey<Registry<T>> key);

        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return new RegistryOps<>(ops, this);
        }

        @SuppressWarnings("unchecked")
        static Provider create(Registry<?>... registries) {
            Map<ResourceKey<?>, Registry<?>> byKey = new LinkedHashMap<>();
            for (Registry<?> registry : registries) {
                byKey.put(registry.key(), registry);
            }
            return new Provider() {
                @Override
                public <T> Optional<Registry<T>> lookup(ResourceKey<Registry<T>> key) {
                    return Optional.ofNullable((Registry<T>) byKey.get(key));
                }
            };
        }
    }
}
