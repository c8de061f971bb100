/*
 * Sends a duration in ticks plus a center point to the client and passes them to
 * SpinDarknessClient.start. The duration goes first, then X, Y and Z as doubles. decode reads in
 * exactly that order, and a mismatch would shift every coordinate into the wrong slot. The start
 * call is queued for the main thread and skipped when not on the client.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.SpinDarknessClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class StartSpinDarknessPacket {
  private final int durationTicks;
  /**
   * Sent as doubles, so fractional positions keep their precision across the trip.
   */
  private final double centerX, centerY, centerZ;

  public StartSpinDarknessPacket(int durationTicks, double x, double y, double z) {
    this.durationTicks = durationTicks;
    this.centerX = x;
    this.centerY = y;
    this.centerZ = z;
  }

  public static void encode(StartSpinDarknessPacket p, FriendlyByteBuf buf) {
    buf.m_130130_(p.durationTicks);
    buf.writeDouble(p.centerX);
    buf.writeDouble(p.centerY);
    buf.writeDouble(p.centerZ);
  }

  public static StartSpinDarknessPacket decode(FriendlyByteBuf buf) {
    return new StartSpinDarknessPacket(buf.m_130242_(), buf.readDouble(), buf.readDouble(), buf.readDouble());
  }

  public static void handle(StartSpinDarknessPacket p, Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
        SpinDarknessClient.start(p.durationTicks, p.centerX, p.centerY, p.centerZ)
    ));
    ctx.get().setPacketHandled(true);
  }
}
