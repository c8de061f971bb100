/*
 * Carries a text and a tick count to the client, where the text is wrapped as a Component through
 * m_237113_ and shown via OverlayTextClient.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.OverlayTextClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class OverlayTextPacket {
    private final String text;
    private final int ticks;

    public OverlayTextPacket(String text, int ticks) {
        this.text = text;
        // Ticks are not clamped, unlike the floor of 20 in HotbarThoughtPacket.
        this.ticks = ticks;
    }

    public static void encode(OverlayTextPacket packet, FriendlyByteBuf buf) {
        // The 256 here and the 256 in decode must match.
        buf.m_130072_(packet.text, 256);
        buf.m_130130_(packet.ticks);
    }

    public static OverlayTextPacket decode(FriendlyByteBuf buf) {
        return new OverlayTextPacket(buf.m_130136_(256), buf.m_130242_());
    }

    public static void handle(OverlayTextPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> OverlayTextClient.show(Component.m_237113_(packet.text), packet.ticks)));
        ctx.get().setPacketHandled(true);
    }
}
