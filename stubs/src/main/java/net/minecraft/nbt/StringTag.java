// Stand-in for the game: an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public String toString() {
        return quote(this.value);
    }
}
