// Stand-in for the game: a named key binding that counts its presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final int key;
    private final Category category;
    private int clickCount;

    /**
     * Name, context and type are dropped here, while the game's key mapping keeps them.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, Category category) {
        this.key = key;
        this.category = category;
    }

    public Category getCategory() {
        return this.category;
    }

    public boolean matches(int keyCode) {
        return this.key == keyCode;
    }

    public void click() {
        this.clickCount++;
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    public record Category(Identifier id) {
    }
}
