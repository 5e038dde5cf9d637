// Stand-in for the game: the client's world, one dimension with the entities near the player.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class Level {
    private final ResourceKey<Level> dimension;
    private final HolderLookup.Provider registries;
    private final List<Entity> entities = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, HolderLookup.Provider registries) {
        this.dimension = dimension;
        this.registries = registries;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public HolderLookup.Provider registryAccess() {
        return this.registries;
    }

    public void addEntity(Entity entity) {
        this.entities.add(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return this.entities;
    }
}
