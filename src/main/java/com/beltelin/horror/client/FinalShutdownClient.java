/*
 * Runs the final event in two steps. start() arms a tick countdown and opens a black screen with
 * two centred lines. clientTick(), which has to be called once per client tick, counts down and
 * then logs a warning and calls m_91395_ on the client.
 */
package com.beltelin.horror.client;

import com.beltelin.horror.BeltelinHorrorMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shows a black screen, then after the given number of client ticks shuts the client down.
 */
public final class FinalShutdownClient {

    private static int ticksLeft;
    private static boolean active;

    private FinalShutdownClient() {
    }

    public static void start(int delayTicks) {
        active = true;
        // A delay of 0 or less fires on the very next clientTick(), because the decrement takes it
        // below zero and the check is <= 0.
        ticksLeft = delayTicks;
        Minecraft.m_91087_().m_91152_(new FinalScreen());
    }

    public static void clientTick() {
        if (!active) {
            return;
        }
        ticksLeft--;
        if (ticksLeft <= 0) {
            // Cleared first so that the shutdown call runs only once, even if more ticks arrive.
            active = false;
            BeltelinHorrorMod.LOGGER.warn("Final horror event: closing Minecraft client");
            Minecraft.m_91087_().m_91395_();
        }
    }

    private static final class FinalScreen extends Screen {
        private FinalScreen() {
            super(Component.m_237113_("END"));
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
            // Both lines are centred horizontally: the message sits 10 pixels above the vertical
            // centre and the footer 20 pixels below it.
            graphics.m_280137_(this.f_96547_, "§4§lВЫЙДИ ИЗ ЭТОГО МИРА НАВСЕГДА", this.f_96543_ / 2, this.f_96544_ / 2 - 10, 0xFFFF0000);
            graphics.m_280137_(this.f_96547_, "§8closing game...", this.f_96543_ / 2, this.f_96544_ / 2 + 20, 0xFF555555);
        }

        @Override
        public boolean m_7043_() {
            return true;
        }

        @Override
        public boolean m_6913_() {
            return false;
        }
    }
}
