/*
 * Tells the server that the client has finished its HELP chat. The packet has no fields, so encode
 * writes nothing and decode returns a new instance. handle lifts the sender's player lock on the
 * server thread.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.events.PlayerLockHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server, no payload: sent once HELP has been typed three times; releases the sender's
 * HELP_CHAT lock.
 */
public final class HelpChatCompletePacket {
    public static void encode(HelpChatCompletePacket packet, FriendlyByteBuf buf) {
    }

    public static HelpChatCompletePacket decode(FriendlyByteBuf buf) {
        return new HelpChatCompletePacket();
    }

    public static void handle(HelpChatCompletePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // getSender returns null when no server player sent the packet, and then no lock is
            // touched.
            if (sender != null) {
                PlayerLockHandler.unlock(sender.m_20148_());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
