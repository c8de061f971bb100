/*
 * Spins the local player's view for a fixed number of ticks: start stores a duration and centre
 * point and resets the angle, clientTick advances the angle each tick and rewrites the player's
 * rotation from it, and stop or the end of the countdown switches it off.
 */
package com.beltelin.horror.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class SpinDarknessClient {
    private static final double RADIUS = 3.0;
    private static final double ANGULAR_SPEED = 0.14;

    private static boolean active;
    private static int ticksLeft;
    private static double centerX;
    private static double centerY;
    private static double centerZ;
    private static double angle;

    private SpinDarknessClient() {}

    public static void start(int durationTicks, double cx, double cy, double cz) {
        active = true;
        ticksLeft = durationTicks;
        centerX = cx;
        centerY = cy;
        centerZ = cz;
        angle = 0.0;
    }

    public static void stop() {
        active = false;
    }

    public static void clientTick() {
        if (!active) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // At 0.14 radians per tick a full turn takes about 45 ticks (2π / 0.14 ≈ 44.9).
        angle += ANGULAR_SPEED;
        ticksLeft--;

        // Spin the camera with a wobbling pitch and a slight roll offset.
        float yaw = (float) Math.toDegrees(angle) + 90.0f;
        // Pitch wobbles between -35 and 35 degrees at 1.7 times the spin rate.
        float pitch = (float) (Math.sin(angle * 1.7) * 35.0);
        float roll = (float) (Math.cos(angle * 2.3) * 15.0);
        player.m_146922_(yaw);
        player.m_5616_(yaw);
        player.m_146926_(pitch);
        // The roll term is at most 15 × 0.15 = 2.25 degrees either way from the current yaw.
        player.f_19859_ = player.m_146908_() - roll * 0.15F;

        // A duration of zero or less still runs one tick, since this check follows the decrement.
        if (ticksLeft <= 0) {
            active = false;
        }
    }

}
