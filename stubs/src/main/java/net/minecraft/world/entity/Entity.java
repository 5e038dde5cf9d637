// Stand-in for the game: an entity with its id, type and position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Entity {
    private final EntityType<?> type;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;

    /**
     * Takes coordinates and no level, unlike the game's Entity constructor, which takes a type and
     * a level.
     */
    public Entity(EntityType<?> type, double x, double y, double z) {
        this.type = type;
        this.setPos(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public String getStringUUID() {
        return this.uuid.toString();
    }

    /**
     * Always the type's name, while the game's Entity shows a custom name first when one is set.
     */
    public Component getName() {
        return this.type.getDescription();
    }

    /** Nothing dies in the stand-in world, where no command runs. */
    public boolean isAlive() {
        return true;
    }

    public double distanceToSqr(Entity other) {
        double dx = this.x - other.x;
        double dy = this.y - other.y;
        double dz = this.z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
