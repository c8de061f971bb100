/*
 * For a set number of ticks, each clientTick pins the player's pitch to 180 and turns the yaw a
 * further 8 degrees.
 */
package com.beltelin.horror.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class WorldFlipClient {
    private static int ticksLeft;

    private WorldFlipClient() {}

    public static void start(int durationTicks) {
        ticksLeft = durationTicks;
    }

    public static void clientTick() {
        if (ticksLeft <= 0) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // No tick is used up while no player exists, so the effect resumes once one appears.
        ticksLeft--;
        player.m_146926_(180.0f);
        player.m_146922_(player.m_146908_() + 8.0f);
    }
}
