/*
 * Asks the client to start the mod's music. No fields are written or read, and handle starts
 * BeltelinMusicPlayer on the client's main thread.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.BeltelinMusicPlayer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client, no payload: plays the mod's music.
 */
public final class PlayMusicPacket {
    public static void encode(PlayMusicPacket packet, FriendlyByteBuf buf) {
    }

    public static PlayMusicPacket decode(FriendlyByteBuf buf) {
        return new PlayMusicPacket();
    }

    public static void handle(PlayMusicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the call to the main thread, and the Dist.CLIENT check skips it
        // outside a physical client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> BeltelinMusicPlayer.play()));
        ctx.get().setPacketHandled(true);
    }
}
