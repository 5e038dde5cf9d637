// Stand-in for the game: the spawn egg of one entity type.
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type) {
        super(false, 0);
        this.type = type;
    }

    public static Optional<Holder<Item>> byId(EntityType<?> type) {
        return BuiltInRegistries.ITEM.listElements()
                .filter(ref -> ref.value() instanceof SpawnEggItem egg && egg.type == type)
                .findFirst()
                .map(ref -> ref);
    }
}
