/*
 * Carries no data. On arrival the client plays screamer_music.mp3 through Mp3Player.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.Mp3Player;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class PlayScreamerMusicPacket {
    /**
     * Resolved in the brokenjava namespace, the same one used for the channel name.
     */
    private static final ResourceLocation TRACK = new ResourceLocation("brokenjava", "audio/screamer_music.mp3");

    public static void encode(PlayScreamerMusicPacket packet, FriendlyByteBuf buf) {
    }

    public static PlayScreamerMusicPacket decode(FriendlyByteBuf buf) {
        return new PlayScreamerMusicPacket();
    }

    /**
     * Playback starts on the client main thread and never runs on a dedicated server.
     */
    public static void handle(PlayScreamerMusicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> Mp3Player.play(TRACK, 0.85F, false)));
        ctx.get().setPacketHandled(true);
    }
}
