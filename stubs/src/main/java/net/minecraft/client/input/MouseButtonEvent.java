// Stand-in for the game: a mouse click at GUI coordinates, with GLFW's button number (left 0, right 1).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
