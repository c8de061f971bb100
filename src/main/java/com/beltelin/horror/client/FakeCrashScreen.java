/*
 * Fills the screen with a dark background and a fixed, made-up crash report that ends in a
 * countdown. Once its tick counter passes 160, it passes null to m_91152_. The private constructor
 * leaves open() as the only way to build it. Every text line is a constant except the countdown,
 * which is derived from the same tick counter.
 */
package com.beltelin.horror.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class FakeCrashScreen extends Screen {

    private int ticks;

    private FakeCrashScreen() {
        super(Component.m_237113_("Error"));
    }

    public static void open() {
        Minecraft.m_91087_().m_91152_(new FakeCrashScreen());
    }

    @Override
    public void m_86600_() {
        // Counts screen ticks since opening; the render method reads the same counter for its
        // countdown.
        ticks++;
        // closes itself after 8 seconds
        if (ticks > 160) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        final int left = 20;
        int y = 20;
        // Whole seconds left at 20 ticks per second: at tick 45, (160 - 45) / 20 = 5. Math.max
        // holds the value at 0 if ticks run past 160 before the screen is gone.
        int remainSec = Math.max(0, (160 - ticks) / 20);

        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF101010);
        graphics.m_280488_(this.f_96547_, "---- Minecraft Crash Report ----", left, y, 0xFFFFFFFF);
        // Each y step is the gap to the next line, and the larger steps leave blank space between
        // sections.
        y += 14;
        graphics.m_280488_(this.f_96547_, "// BrokenJAVA core panic", left, y, 0xFFAAAAAA);
        y += 16;
        graphics.m_280488_(this.f_96547_, "Time: ???", left, y, 0xFFDDDDDD);
        y += 11;
        graphics.m_280488_(this.f_96547_, "Description: Unexpected error", left, y, 0xFFDDDDDD);
        y += 16;
        graphics.m_280488_(this.f_96547_, "java.lang.RuntimeException: brokenjava.world.corrupted", left, y, 0xFFFF7777);
        y += 12;
        graphics.m_280488_(this.f_96547_, "    at net.minecraft.client.Minecraft.runTick(Minecraft.java:1337)", left, y, 0xFFBBBBBB);
        y += 11;
        graphics.m_280488_(this.f_96547_, "    at com.brokenjava.core.PanicInjector.inject(PanicInjector.java:66)", left, y, 0xFFBBBBBB);
        y += 11;
        graphics.m_280488_(this.f_96547_, "    at com.brokenjava.core.WorldKernel.apply(WorldKernel.java:19)", left, y, 0xFFBBBBBB);
        y += 18;
        graphics.m_280488_(this.f_96547_, "A full error report has been saved to disk.", left, y, 0xFFCCCCCC);
        y += 11;
        graphics.m_280488_(this.f_96547_, "Shutting down virtual instance in " + remainSec + "s ...", left, y, 0xFF888888);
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
