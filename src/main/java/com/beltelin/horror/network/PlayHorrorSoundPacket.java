/*
 * Carries a sound index to the client, where HorrorSoundClient.playIndex receives it.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.HorrorSoundClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class PlayHorrorSoundPacket {
    private final int soundIndex;

    public PlayHorrorSoundPacket(int soundIndex) {
        // No range check is made, so any int is passed through as given, negatives included.
        this.soundIndex = soundIndex;
    }

    public static void encode(PlayHorrorSoundPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.soundIndex);
    }

    public static PlayHorrorSoundPacket decode(FriendlyByteBuf buf) {
        return new PlayHorrorSoundPacket(buf.m_130242_());
    }

    public static void handle(PlayHorrorSoundPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> HorrorSoundClient.playIndex(packet.soundIndex)));
        ctx.get().setPacketHandled(true);
    }
}
