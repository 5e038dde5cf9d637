// Stand-in for the game: a one-line text box; typing appends at the end and Backspace removes the last character.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValue() {
        return this.value;
    }

    /** Cuts the text to the maximum length and always tells the responder, changed or not. */
    public void setValue(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
    }

    /**
     * Every character is kept; the game's box drops the ones chat disallows.
     */
    public void insertText(String text) {
        this.setValue(this.value + text);
    }

    public void deleteLastChar() {
        if (!this.value.isEmpty()) {
            this.setValue(this.value.substring(0, this.value.length() - 1));
        }
    }

    /** Focus is the screen's business; a click on the box does nothing else. */
    @Override
    public void onClick() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        String shown = this.value.isEmpty() && this.hint != null ? this.hint.getString() : this.value;
        graphics.text(font, shown, this.x + 4, this.y + (this.height - 8) / 2, 0xFFE0E0E0, true);
    }
}
