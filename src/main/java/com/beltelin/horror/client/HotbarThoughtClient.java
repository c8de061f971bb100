/*
 * Shows one line of text, centred near the bottom of the screen, for a set number of client ticks.
 * show() replaces the text and restarts the timer. clientTick() counts the timer down and clears
 * the text once it reaches zero. onRender() draws the text while ticks remain.
 */
package com.beltelin.horror.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HotbarThoughtClient {

    private static Component line;
    private static int ticks;

    private HotbarThoughtClient() {
    }

    public static void show(String text, int durationTicks) {
        line = Component.m_237113_(text);
        ticks = durationTicks;
    }

    public static void clientTick() {
        if (ticks > 0) {
            ticks--;
        } else {
            // The text is dropped one tick after the count reaches zero, but rendering has already
            // stopped through the ticks check.
            line = null;
        }
    }

    @SubscribeEvent
    public static void onRender(RenderGuiEvent.Post event) {
        if (ticks <= 0 || line == null) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Hidden while no player exists or while the GUI is hidden.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        // just above the hotbar
        int y = h - 62;

        // The text is drawn 62 pixels above the bottom edge, so a window 240 high puts it at y =
        // 178.
        RenderSystem.enableBlend();
        g.m_280653_(mc.f_91062_, line, w / 2, y, 0xFFCCCCCC);
        RenderSystem.disableBlend();
    }
}
