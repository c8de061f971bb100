/*
 * Copies two counters, seen and total, to the client and hands them to EventCounterClient.update
 * on the main thread, only when on the client. Both are written with m_130130_ and read with
 * m_130242_ in the order seen then total. Reordering either side would swap the two values on
 * arrival.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.EventCounterClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class SyncEventCounterPacket {
  private final int seen;
  private final int total;

  public SyncEventCounterPacket(int seen, int total) { this.seen = seen; this.total = total; }

  public static void encode(SyncEventCounterPacket p, FriendlyByteBuf buf) {
    buf.m_130130_(p.seen);
    buf.m_130130_(p.total);
  }

  public static SyncEventCounterPacket decode(FriendlyByteBuf buf) {
    return new SyncEventCounterPacket(buf.m_130242_(), buf.m_130242_());
  }

  public static void handle(SyncEventCounterPacket p, Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
        EventCounterClient.update(p.seen, p.total)
    ));
    ctx.get().setPacketHandled(true);
  }
}
