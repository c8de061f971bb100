/*
 * Tells the client to open the fake crash screen. The packet has no fields, so encode writes
 * nothing and decode only returns a new instance.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.FakeCrashScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client, no payload: opens the fake crash screen.
 */
public final class FakeCrashPacket {
    public static void encode(FakeCrashPacket packet, FriendlyByteBuf buf) {
    }

    public static FakeCrashPacket decode(FriendlyByteBuf buf) {
        return new FakeCrashPacket();
    }

    public static void handle(FakeCrashPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Queued onto the main thread, and run only on a physical client so the client screen
        // class is not reached elsewhere.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> FakeCrashScreen.open()));
        ctx.get().setPacketHandled(true);
    }
}
