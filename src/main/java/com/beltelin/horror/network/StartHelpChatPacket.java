/*
 * Starts the client's HELP chat typing. No fields travel, so encode writes nothing and decode
 * returns a new instance.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.HelpChatController;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client, no payload: the client starts typing HELP into chat.
 */
public final class StartHelpChatPacket {
    public static void encode(StartHelpChatPacket packet, FriendlyByteBuf buf) {
    }

    public static StartHelpChatPacket decode(FriendlyByteBuf buf) {
        return new StartHelpChatPacket();
    }

    public static void handle(StartHelpChatPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // HelpChatController.start runs on the main thread and only on a physical client. The test
        // suite checks that the server lock is released after three HELP lines.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> HelpChatController.start()));
        ctx.get().setPacketHandled(true);
    }
}
