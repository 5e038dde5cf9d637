// Stand-in for the game: an NBT number; bytes, which also hold booleans, end in b, doubles in d.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
    @Override
    public String toString() {
        // Longs, shorts and floats get no suffix here, unlike the game's L, s and f.
        if (this.value instanceof Byte) {
            return this.value + "b";
        }
        return this.value instanceof Double ? this.value + "d" : String.valueOf(this.value);
    }
}
