// Stand-in for the game: the permission levels that commands ask for.
package net.minecraft.server.permissions;

public final class Permissions {
    /** The level of the gamemaster commands such as give, kill and summon. */
    public static final int COMMANDS_GAMEMASTER = 2;

    private Permissions() {
    }
}
