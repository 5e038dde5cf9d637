/*
 * Gates admin-only features on the player's permission set.
 */
package com.minelia.itempanel.util;

import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Player;

/** Op-only (gamemaster+). */
public final class AdminAccess {
    private AdminAccess() {}

    public static boolean canUse(Player player) {
        // A null player yields false instead of throwing.
        return player != null && player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }
}
