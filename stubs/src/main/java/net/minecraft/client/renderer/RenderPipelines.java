// Stand-in for the game's renderer: names of the pipelines that sprites are drawn with.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final String GUI_TEXTURED = "gui_textured";

    private RenderPipelines() {
    }
}
