// Stand-in for the game: an NBT value; toString() writes it as SNBT, as the give command reads it.
package net.minecraft.nbt;

public interface Tag {
}
