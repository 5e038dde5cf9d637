// Stand-in for the game: a status effect.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Carries no category or colour, both of which the game's MobEffect constructor takes.
 */
public class MobEffect {
    public Component getDisplayName() {
        Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        return Component.translatable("effect." + id.namespace() + "." + id.getPath());
    }
}
