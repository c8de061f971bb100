/*
 * Carries one int delay from server to client, where it starts FinalShutdownClient with that
 * value.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.FinalShutdownClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class FinalShutdownPacket {
    private final int delayTicks;

    public FinalShutdownPacket(int delayTicks) {
        this.delayTicks = delayTicks;
    }

    public static void encode(FinalShutdownPacket packet, FriendlyByteBuf buf) {
        // Written with m_130130_ and read back with m_130242_, so the two calls must stay paired.
        buf.m_130130_(packet.delayTicks);
    }

    public static FinalShutdownPacket decode(FriendlyByteBuf buf) {
        return new FinalShutdownPacket(buf.m_130242_());
    }

    /**
     * enqueueWork moves the body onto the main thread, and DistExecutor runs it only on the
     * client, so the client class is never loaded on a dedicated server.
     */
    public static void handle(FinalShutdownPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> FinalShutdownClient.start(packet.delayTicks)));
        ctx.get().setPacketHandled(true);
    }
}
