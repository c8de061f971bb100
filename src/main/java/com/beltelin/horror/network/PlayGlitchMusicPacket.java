/*
 * Carries no data. Receiving it makes the client play the fixed glitch_music track through
 * Mp3Player.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.Mp3Player;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class PlayGlitchMusicPacket {
    private static final ResourceLocation MARCH_TRACK = new ResourceLocation("brokenjava", "audio/glitch_music.mp3");

    /**
     * Encode writes nothing and decode builds a fresh instance, so the packet's type alone is the
     * message.
     */
    public static void encode(PlayGlitchMusicPacket packet, FriendlyByteBuf buf) {
    }

    public static PlayGlitchMusicPacket decode(FriendlyByteBuf buf) {
        return new PlayGlitchMusicPacket();
    }

    public static void handle(PlayGlitchMusicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Passes 0.20F and true, where the screamer packet passes 0.85F and false, and Mp3Player
        // decides what they mean.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> Mp3Player.play(MARCH_TRACK, 0.20F, true)));
        ctx.get().setPacketHandled(true);
    }
}
