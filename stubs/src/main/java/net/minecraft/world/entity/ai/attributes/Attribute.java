// Stand-in for the game: an attribute with the value a new entity gets.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;

public class Attribute {
    private final double defaultValue;

    public Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescriptionId() {
        return "attribute.name." + BuiltInRegistries.ATTRIBUTE.getKey(this).getPath();
    }

    public double getDefaultValue() {
        return this.defaultValue;
    }
}
