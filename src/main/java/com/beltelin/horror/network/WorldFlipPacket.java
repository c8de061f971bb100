/*
 * Sends one duration in ticks to the client and calls WorldFlipClient.start with it. The call is
 * queued onto the main thread and run only when on the client. encode and decode use the paired
 * m_130130_ and m_130242_ calls on the single field.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.WorldFlipClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class WorldFlipPacket {
  private final int durationTicks;

  public WorldFlipPacket(int durationTicks) { this.durationTicks = durationTicks; }

  public static void encode(WorldFlipPacket p, FriendlyByteBuf buf) { buf.m_130130_(p.durationTicks); }
  public static WorldFlipPacket decode(FriendlyByteBuf buf) { return new WorldFlipPacket(buf.m_130242_()); }

  public static void handle(WorldFlipPacket p, Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WorldFlipClient.start(p.durationTicks)));
    ctx.get().setPacketHandled(true);
  }
}
