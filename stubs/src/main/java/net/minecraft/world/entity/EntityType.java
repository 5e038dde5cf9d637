// Stand-in for the game: the entity types of the stand-in world, with the attributes of the living ones.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Only ten types are registered, where the game's EntityType has many more and builds each one
 * through a builder.
 */
public class EntityType<T extends Entity> {
    /**
     * Each map lists only some attributes, so a pig or sheep here has no armor, while every living
     * entity in the game has one.
     */
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", true, Map.of(
            Attributes.MAX_HEALTH, 20.0, Attributes.MOVEMENT_SPEED, 0.23, Attributes.ATTACK_DAMAGE, 3.0,
            Attributes.ARMOR, 2.0, Attributes.FOLLOW_RANGE, 35.0, Attributes.KNOCKBACK_RESISTANCE, 0.0,
            Attributes.SCALE, 1.0));
    public static final EntityType<LivingEntity> SKELETON = register("skeleton", true, Map.of(
            Attributes.MAX_HEALTH, 20.0, Attributes.MOVEMENT_SPEED, 0.25, Attributes.ATTACK_DAMAGE, 2.0,
            Attributes.ARMOR, 0.0, Attributes.FOLLOW_RANGE, 16.0, Attributes.SCALE, 1.0));
    public static final EntityType<LivingEntity> CREEPER = register("creeper", true, Map.of(
            Attributes.MAX_HEALTH, 20.0, Attributes.MOVEMENT_SPEED, 0.25, Attributes.FOLLOW_RANGE, 16.0,
            Attributes.SCALE, 1.0));
    public static final EntityType<LivingEntity> COW = register("cow", true, Map.of(
            Attributes.MAX_HEALTH, 10.0, Attributes.MOVEMENT_SPEED, 0.2, Attributes.FOLLOW_RANGE, 16.0,
            Attributes.SCALE, 1.0));
    public static final EntityType<LivingEntity> PIG = register("pig", true, Map.of(
            Attributes.MAX_HEALTH, 10.0, Attributes.MOVEMENT_SPEED, 0.25, Attributes.SCALE, 1.0));
    public static final EntityType<LivingEntity> SHEEP = register("sheep", true, Map.of(
            Attributes.MAX_HEALTH, 8.0, Attributes.MOVEMENT_SPEED, 0.23, Attributes.SCALE, 1.0));
    public static final EntityType<LivingEntity> VILLAGER = register("villager", true, Map.of(
            Attributes.MAX_HEALTH, 20.0, Attributes.MOVEMENT_SPEED, 0.5, Attributes.FOLLOW_RANGE, 48.0,
            Attributes.SCALE, 1.0));
    public static final EntityType<Player> PLAYER = register("player", false, Map.of(
            Attributes.MAX_HEALTH, 20.0, Attributes.MOVEMENT_SPEED, 0.1, Attributes.ATTACK_DAMAGE, 1.0,
            Attributes.ARMOR, 0.0, Attributes.KNOCKBACK_RESISTANCE, 0.0, Attributes.LUCK, 0.0,
            Attributes.SCALE, 1.0));
    public static final EntityType<Entity> LIGHTNING_BOLT = register("lightning_bolt", true, Map.of());
    public static final EntityType<Entity> MARKER = register("marker", true, Map.of());
    public static final EntityType<Entity> FISHING_BOBBER = register("fishing_bobber", false, Map.of());

    private final boolean summonable;
    private final Map<Holder<Attribute>, Double> attributes;

    private EntityType(boolean summonable, Map<Holder<Attribute>, Double> attributes) {
        this.summonable = summonable;
        this.attributes = attributes;
    }

    private static <T extends Entity> EntityType<T> register(String path, boolean summonable,
                                                             Map<Holder<Attribute>, Double> attributes) {
        EntityType<T> type = new EntityType<>(summonable, attributes);
        BuiltInRegistries.ENTITY_TYPE.register(path, type);
        return type;
    }

    public Component getDescription() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatable("entity." + id.namespace() + "." + id.getPath());
    }

    /** Players and fishing bobbers cannot be summoned. */
    public boolean canSummon() {
        return this.summonable;
    }

    /** The base values that a new entity of this type starts with; a missing attribute has none. */
    public Map<Holder<Attribute>, Double> attributes() {
        // The game keeps these base values in DefaultAttributes, not on EntityType.
        return this.attributes;
    }
}
