// Stand-in for the game's server: prints each command it receives and runs none; holds the players and ops.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.PlayerInfo;

public class MinecraftServer {
    private final List<PlayerInfo> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();

    public void performCommand(String command) {
        // The game runs the command; this only prints it.
        System.out.println("> " + command);
    }

    public void join(GameProfile profile) {
        this.players.add(new PlayerInfo(profile));
    }

    public List<PlayerInfo> getPlayers() {
        return this.players;
    }

    public void setOp(String name, boolean op) {
        if (op) {
            this.ops.add(name);
        } else {
            this.ops.remove(name);
        }
    }

    /** Ops get level 4, everyone else level 0. */
    public int getPermissionLevel(String name) {
        return this.ops.contains(name) ? 4 : 0;
    }
}
