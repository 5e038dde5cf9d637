// Stand-in for the game: an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * add returns void here, not the boolean that the game's List-based ListTag returns.
 */
public final class ListTag implements Tag {
    private final List<Tag> values = new ArrayList<>();

    public void add(Tag value) {
        this.values.add(value);
    }

    @Override
    public String toString() {
        return this.values.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
