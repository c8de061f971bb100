/*
 * Opens the horror video screen on the client. The packet has no fields, so encode is empty and
 * decode only builds a new instance.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.HorrorVideoScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client, no payload: opens the horror video screen.
 */
public final class PlayVideoPacket {
    public static void encode(PlayVideoPacket packet, FriendlyByteBuf buf) {
    }

    public static PlayVideoPacket decode(FriendlyByteBuf buf) {
        return new PlayVideoPacket();
    }

    public static void handle(PlayVideoPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> Minecraft.m_91087_().m_91152_(new HorrorVideoScreen())));
        ctx.get().setPacketHandled(true);
    }
}
