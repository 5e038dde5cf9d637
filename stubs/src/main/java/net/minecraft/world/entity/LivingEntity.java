// Stand-in for the game: an entity with attributes, which start at its type's base values.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    public LivingEntity(EntityType<?> type, double x, double y, double z) {
        super(type, x, y, z);
        type.attributes().forEach((attribute, base) -> this.attributes.put(attribute, new AttributeInstance(base)));
    }

    /** Null for an attribute that the entity's type does not have. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.get(attribute);
    }
}
