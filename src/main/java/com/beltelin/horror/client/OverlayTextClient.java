/*
 * Keeps one overlay message re-sent to the player every client tick until its tick budget runs
 * out; show sets the text and budget, and clientTick must be called once per tick to refresh it
 * and count down.
 */
package com.beltelin.horror.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class OverlayTextClient {
    private static Component current = null;
    private static int ticksLeft = 0;

    private OverlayTextClient() {}

    public static void show(Component text, int ticks) {
        current = text;
        // Clamped so a zero or negative duration still lasts one tick; a new call replaces both
        // the text and the remaining count.
        ticksLeft = Math.max(1, ticks);

        // Show immediately instead of waiting for the next tick.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(text, true);
        }
    }

    public static void clientTick() {
        if (ticksLeft <= 0 || current == null) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(current, true);
        }

        ticksLeft--;
        if (ticksLeft <= 0) current = null;
    }
}
