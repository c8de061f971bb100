// Stand-in for the host (Minecraft 1.20.1): a player's connection; a disconnect takes effect at the end of the tick.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void m_9942_(Component reason) {
        player.tell("[kick] " + reason.getString());
        server.requestDisconnect(player);
    }
}
