/*
 * Sends a variant, a duration in ticks and an intensity to the client, which passes them to
 * GlitchOverlayClient.trigger.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.GlitchOverlayClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Glitch-текстура поверх экрана, intensity 0.1..1.0.
 */
public final class GlitchTexturePacket {
    private final int variant;
    private final int ticks;
    private final float intensity;

    public GlitchTexturePacket(int variant, int ticks, float intensity) {
        this.variant = variant;
        this.ticks = ticks;
        // Clamping happens in the constructor, which decode also calls, so both sent and received
        // values are bounded. For example, 1.7 becomes 1.0 and 0.0 becomes 0.1.
        this.intensity = Math.max(0.1F, Math.min(1.0F, intensity));
    }

    public static void encode(GlitchTexturePacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.variant);
        buf.m_130130_(packet.ticks);
        buf.writeFloat(packet.intensity);
    }

    public static GlitchTexturePacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads follow the variant, ticks,
        // intensity order of encode.
        return new GlitchTexturePacket(buf.m_130242_(), buf.m_130242_(), buf.readFloat());
    }

    public static void handle(GlitchTexturePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> GlitchOverlayClient.trigger(packet.variant, packet.ticks, packet.intensity)));
        ctx.get().setPacketHandled(true);
    }
}
