/*
 * Passes a message index, a jump-scare flag and a scare delay in ticks to the client, where
 * ScaryMessageHandler.handle receives all three. Fields are written and read in the order index,
 * flag, delay, and decode depends on that order, so changing encode means changing decode too.
 * Handling is queued for the main thread and runs only on the client side.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.ScaryMessageHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class ScaryMessagePacket {

    private final int messageIndex;
    private final boolean jumpScare;
    private final int scareDelayTicks;

    public ScaryMessagePacket(int messageIndex, boolean jumpScare, int scareDelayTicks) {
        this.messageIndex = messageIndex;
        this.jumpScare = jumpScare;
        this.scareDelayTicks = scareDelayTicks;
    }

    public static void encode(ScaryMessagePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.messageIndex);
        buffer.writeBoolean(packet.jumpScare);
        buffer.m_130130_(packet.scareDelayTicks);
    }

    public static ScaryMessagePacket decode(FriendlyByteBuf buffer) {
        return new ScaryMessagePacket(buffer.m_130242_(), buffer.readBoolean(), buffer.m_130242_());
    }

    public static void handle(ScaryMessagePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ScaryMessageHandler.handle(packet.messageIndex, packet.jumpScare, packet.scareDelayTicks)));
        // Set right away, even though the queued work may run after this method returns.
        ctx.get().setPacketHandled(true);
    }
}
