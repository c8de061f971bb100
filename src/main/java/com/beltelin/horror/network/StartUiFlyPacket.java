/*
 * Carries one duration in ticks to the client and passes it to UiChaosClient.start. The call is
 * queued for the main thread and runs only on the client, and the packet is marked handled
 * immediately; the single field is written with m_130130_ and read back with m_130242_.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.UiChaosClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class StartUiFlyPacket {
  private final int durationTicks;

  public StartUiFlyPacket(int durationTicks) { this.durationTicks = durationTicks; }

  public static void encode(StartUiFlyPacket p, FriendlyByteBuf buf) {
    buf.m_130130_(p.durationTicks);
  }

  public static StartUiFlyPacket decode(FriendlyByteBuf buf) {
    return new StartUiFlyPacket(buf.m_130242_());
  }

  public static void handle(StartUiFlyPacket p, Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
        UiChaosClient.start(p.durationTicks)
    ));
    ctx.get().setPacketHandled(true);
  }
}
