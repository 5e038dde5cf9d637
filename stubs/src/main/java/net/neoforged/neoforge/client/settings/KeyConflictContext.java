// Stand-in for the loader: when a key mapping may fire.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    /**
     * The loader also defines UNIVERSAL and GUI.
     */
    IN_GAME
}
