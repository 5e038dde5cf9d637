// Stand-in for the game: a screen with widgets, mouse, keyboard and typed text.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static final int KEY_ESCAPE = 256;
    private static final int KEY_BACKSPACE = 259;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.widgets.clear();
        this.focused = null;
        this.init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.widgets) {
            if (widget.visible) {
                widget.extractRenderState(graphics, this.font);
            }
        }
    }

    /** A left click reaches the first visible, active widget under the mouse, which takes the focus. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only left clicks count here; the game passes every button on to its widgets.
        if (event.button() != 0) {
            return false;
        }
        for (AbstractWidget widget : this.widgets) {
            if (widget.visible && widget.active && widget.isMouseOver(event.x(), event.y())) {
                this.focused = widget;
                widget.onClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolling reaches no widget here; the game passes it to the child under the mouse.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /** Escape closes the screen; Backspace edits the focused text box. */
    public boolean keyPressed(int keyCode) {
        // Escape always closes here; the game first asks shouldCloseOnEsc, which a screen may
        // override.
        if (keyCode == KEY_ESCAPE) {
            this.onClose();
            return true;
        }
        if (keyCode == KEY_BACKSPACE && this.focused instanceof EditBox box) {
            box.deleteLastChar();
            return true;
        }
        return false;
    }

    public boolean charTyped(char character) {
        if (this.focused instanceof EditBox box) {
            box.insertText(String.valueOf(character));
            return true;
        }
        return false;
    }
}
