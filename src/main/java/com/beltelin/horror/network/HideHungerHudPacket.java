/*
 * Carries one duration in ticks to the client, where ClientEvents.hideHungerHudFor receives it.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class HideHungerHudPacket {
    private final int durationTicks;

    public HideHungerHudPacket(int durationTicks) {
        // No bound is applied, and the duration passes through exactly as given.
        this.durationTicks = durationTicks;
    }

    public static void encode(HideHungerHudPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.durationTicks);
    }

    public static HideHungerHudPacket decode(FriendlyByteBuf buf) {
        return new HideHungerHudPacket(buf.m_130242_());
    }

    public static void handle(HideHungerHudPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The hide runs on the client's main thread and is skipped entirely on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientEvents.hideHungerHudFor(packet.durationTicks)));
        ctx.get().setPacketHandled(true);
    }
}
