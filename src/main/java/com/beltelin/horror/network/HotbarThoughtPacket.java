/*
 * Sends a short text and a display time to the client for HotbarThoughtClient.show.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.HotbarThoughtClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Короткая мысль у хотбара. */
public final class HotbarThoughtPacket {
    private final String text;
    private final int ticks;

    public HotbarThoughtPacket(String text, int ticks) {
        this.text = text;
        // Times below 20 are raised to 20, so 5 becomes 20 and 60 stays 60. Decode goes through
        // this too.
        this.ticks = Math.max(20, ticks);
    }

    public static void encode(HotbarThoughtPacket p, FriendlyByteBuf buf) {
        // The same 128 is passed when reading in decode, so the two values must change together.
        buf.m_130072_(p.text, 128);
        buf.m_130130_(p.ticks);
    }

    public static HotbarThoughtPacket decode(FriendlyByteBuf buf) {
        return new HotbarThoughtPacket(buf.m_130136_(128), buf.m_130242_());
    }

    public static void handle(HotbarThoughtPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> HotbarThoughtClient.show(p.text, p.ticks)));
        ctx.get().setPacketHandled(true);
    }
}
