// Stand-in for the game: an item kind with its default components.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Item {
    private final boolean block;
    private final Map<DataComponentType<?>, Object> components;

    /** An enchantability above zero gives the item the ENCHANTABLE component. */
    public Item(boolean block, int enchantability) {
        this.block = block;
        this.components = enchantability > 0
                ? Map.<DataComponentType<?>, Object>of(DataComponents.ENCHANTABLE, enchantability)
                : Map.of();
    }

    /** item.minecraft.diamond, or block.minecraft.glass for an item that places a block. */
    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return (this.block ? "block." : "item.") + id.namespace() + "." + id.getPath();
    }

    public Map<DataComponentType<?>, Object> components() {
        return this.components;
    }
}
