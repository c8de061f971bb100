/*
 * Keeps a seen/total counter set by update() and draws it in the top-right corner after each GUI
 * render, until reset() hides it again.
 */
package com.beltelin.horror.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class EventCounterClient {

    private static int seen;
    private static int total;
    private static boolean visible;

    private EventCounterClient() {
    }

    public static void update(int seenEvents, int totalEvents) {
        seen = Math.max(0, seenEvents);
        // Seen is kept at 0 or more and total at 1 or more, so the drawn fraction never shows a
        // negative count or a zero denominator.
        total = Math.max(1, totalEvents);
        visible = true;
    }

    public static void reset() {
        seen = 0;
        total = 1;
        visible = false;
    }

    @SubscribeEvent
    public static void onRenderHud(RenderGuiEvent.Post event) {
        if (!visible) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        String line = "§8События: §f" + seen + "§7/§f" + total;
        int width = event.getWindow().m_85445_();
        // Example: with a width of 400 and text 60 wide, x is 400 - 60 - 6 = 334, a 6-pixel margin
        // that matches the y of 6.
        int textWidth = mc.f_91062_.m_92895_(line);
        // right-aligned in the top corner, with shadow
        graphics.m_280056_(mc.f_91062_, line, width - textWidth - 6, 6, 0xFFE8E8E8, true);
    }
}
