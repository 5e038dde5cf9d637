// Stand-in for the game: the NBT format, converted to and from JSON trees.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    /** Whole JSON numbers become ints, others doubles, and booleans bytes. */
    @Override
    public Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag compound = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(e -> compound.put(e.getKey(), this.fromJson(e.getValue())));
            return compound;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(this.fromJson(e)));
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return new NumericTag((byte) (primitive.getAsBoolean() ? 1 : 0));
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            return number == Math.rint(number) ? new NumericTag(primitive.getAsInt()) : new NumericTag(number);
        }
        return new StringTag(primitive.getAsString());
    }

    /** Nothing in the client reads NBT back, so the stand-in only writes it. */
    @Override
    public JsonElement toJson(Tag tag) {
        // Every tag throws here, while the game's NbtOps can turn tags back into JSON.
        throw new UnsupportedOperationException("The stand-in does not read NBT");
    }
}
