// Stand-in for the game: the in-game HUD; prints each overlay message.
package net.minecraft.client.gui;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

/**
 * Ignores animate, which in the game cycles the text colour.
 */
public class Hud {
    public void setOverlayMessage(Component message, boolean animate) {
        System.out.println("[overlay] " + message.getString());
    }

    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        Identifier id = effect.key().identifier();
        return Identifier.fromNamespaceAndPath(id.namespace(), "mob_effect/" + id.getPath());
    }
}
