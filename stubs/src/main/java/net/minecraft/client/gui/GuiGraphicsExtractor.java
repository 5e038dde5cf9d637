// Stand-in for the game's renderer: records the texts, items, sprites and tooltip of a frame as lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() {
        return this.drawn;
    }

    /** Plain rectangles carry nothing to read, so they are not recorded. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        this.text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // Colour and shadow are ignored.
        this.drawn.add("text " + x + " " + y + " " + text);
    }

    public void item(ItemStack stack, int x, int y) {
        this.drawn.add("item " + x + " " + y + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())
                + " " + stack.getHoverName().getString());
    }

    /** A stack of more than one shows its count at the slot's bottom right. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn; the game also draws durability bars.
        if (stack.getCount() > 1) {
            this.text(font, String.valueOf(stack.getCount()), x + 11, y + 9, 0xFFFFFFFF, true);
        }
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        this.drawn.add("sprite " + x + " " + y + " " + sprite);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        this.setTooltipForNextFrame(font, stack.getHoverName(), x, y);
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        this.drawn.add("tooltip " + text.getString().replace("\n", " | "));
    }
}
