// Stand-in for the game: the client's connection, handing commands to the stand-in server.
package net.minecraft.client.multiplayer;

import java.util.Collection;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;

public class ClientPacketListener {
    private final MinecraftServer server;
    private final HolderLookup.Provider registries;

    public ClientPacketListener(MinecraftServer server, HolderLookup.Provider registries) {
        this.server = server;
        this.registries = registries;
    }

    /**
     * Runs it on the server object at once; the game sends a packet.
     */
    public void sendCommand(String command) {
        this.server.performCommand(command);
    }

    public HolderLookup.Provider registryAccess() {
        return this.registries;
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return this.server.getPlayers();
    }
}
