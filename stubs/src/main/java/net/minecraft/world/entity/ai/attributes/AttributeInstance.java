// Stand-in for the game: one entity's value of one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    /**
     * Only the base value is kept, while the game also applies modifiers on top of it.
     */
    private final double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return this.baseValue;
    }
}
