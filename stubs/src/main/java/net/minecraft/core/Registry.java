// Stand-in for the game: entries by id and by number, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<Registry<T>> key;
    private final boolean defaulted;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();

    /** A defaulted registry answers a lookup miss with its first entry, as the item registry does with air. */
    public Registry(ResourceKey<Registry<T>> key, boolean defaulted) {
        this.key = key;
        this.defaulted = defaulted;
    }

    @SafeVarargs
    public final <V extends T> Holder.Reference<T> register(String path, V value, TagKey<T>... tags) {
        // Every entry gets the minecraft namespace here; the game registers under any full id.
        Identifier id = Identifier.withDefaultNamespace(path);
        Holder.Reference<T> reference = new Holder.Reference<>(ResourceKey.create(this.key, id), value, Set.of(tags));
        // A repeated path replaces the id entry here, where the game's registry throws.
        this.byId.put(id, reference);
        this.byValue.put(value, reference);
        this.byNumber.add(value);
        return reference;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> reference = this.byValue.get(value);
        return reference == null ? null : reference.key().identifier();
    }

    public int getId(T value) {
        return this.byNumber.indexOf(value);
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> reference = this.byId.get(id);
        if (reference == null) {
            return this.defaulted ? this.byNumber.get(0) : null;
        }
        return reference.value();
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(this.byId.get(id));
    }

    public Holder.Reference<T> getOrThrow(String id) {
        return this.get(Identifier.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown " + this.key.identifier().getPath() + " id: " + id));
    }

    public ResourceKey<Registry<T>> key() {
        return this.key;
    }

    public Stream<Holder.Reference<T>> listElements() {
        return this.byId.values().stream();
    }

    public Stream<ResourceKey<T>> listElementIds() {
        return this.listElements().map(Holder.Reference::key);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(this.byNumber).iterator();
    }
}
