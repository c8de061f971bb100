/*
 * Holds a chaos screen open for a countdown: start sets the count, each clientTick reopens the
 * screen if something else replaced it, and the last tick clears it.
 */
package com.beltelin.horror.client;

import net.minecraft.client.Minecraft;

public final class UiChaosClient {
    private static int ticksLeft;

    private UiChaosClient() {}

    public static void start(int durationTicks) {
        // Floors the duration at 20 ticks.
        ticksLeft = Math.max(20, durationTicks);
    }

    public static void stop() {
        ticksLeft = 0;
    }

    public static void clientTick() {
        if (ticksLeft <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        ticksLeft--;

        // Reopening every tick keeps the player from leaving the screen before time runs out.
        if (!(mc.f_91080_ instanceof UiChaosScreen)) {
            mc.m_91152_(new UiChaosScreen());
        }

        if (ticksLeft <= 0 && mc.f_91080_ instanceof UiChaosScreen) {
            mc.m_91152_(null);
        }
    }

    public static int ticksLeft() {
        return ticksLeft;
    }
}
