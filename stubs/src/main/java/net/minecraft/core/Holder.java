// Stand-in for the game: a registered value with its key and tags.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    ResourceKey<T> key();

    boolean is(TagKey<T> tag);

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags;

        Reference(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
            this.key = key;
            this.value = value;
            this.tags = tags;
        }

        @Override
        public T value() {
            return this.value;
        }

        @Override
        public ResourceKey<T> key() {
            return this.key;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            // Tags are fixed at creation here; the game binds them when tags load.
            return this.tags.contains(tag);
        }
    }
}
