/*
 * Asks the client to stop MP3 playback. No fields travel, so encode is empty and decode only
 * builds a new instance.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.Mp3Player;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client, no payload: stops the MP3 that PlayGlitchMusicPacket started.
 */
public final class StopGlitchMusicPacket {
    public static void encode(StopGlitchMusicPacket packet, FriendlyByteBuf buf) {
    }

    public static StopGlitchMusicPacket decode(FriendlyByteBuf buf) {
        return new StopGlitchMusicPacket();
    }

    public static void handle(StopGlitchMusicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // StopScreamerMusicPacket calls the same no-argument Mp3Player.stop. Which track stops is
        // decided inside Mp3Player, not here. The call runs on the main thread, on a physical
        // client only.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> Mp3Player.stop()));
        ctx.get().setPacketHandled(true);
    }
}
