// Stand-in for the host (Minecraft 1.20.1): a player on the server; what it is told is printed and kept.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    private final List<String> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, CompoundTag persistentData) {
        super(level, profile);
        this.server = server;
        this.persistentData = persistentData;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public void m_213846_(Component message) {
        tell("[chat] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        tell((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** Prints a line the player is shown and keeps it. */
    public void tell(String line) {
        received.add(line);
        System.out.println(line);
    }

    /** Every line shown to this player, as printed. */
    public List<String> getReceived() {
        return received;
    }

    /** A player at no health is put back on its feet where it stands (no respawn screen). */
    @Override
    protected void die() {
        tell("[death] " + m_36316_().getName());
        // Minecraft leaves a dead player dead until respawn; this stub restores health to 20 at
        // once.
        setHealth(20.0F);
    }
}
