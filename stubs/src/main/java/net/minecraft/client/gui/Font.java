// Stand-in for the game: the font that widgets and texts are drawn with; nothing is drawn here.
package net.minecraft.client.gui;

public class Font {
}
