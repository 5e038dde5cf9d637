// Stand-in for the game: what the server lets a player do.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {
    boolean hasPermission(int level);
}
