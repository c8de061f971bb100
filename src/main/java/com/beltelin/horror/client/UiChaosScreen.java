/*
 * Draws a faint dark tint, two icon strips and a red warning that drift along separate sine and
 * cosine paths driven by the screen's own tick counter; the two boolean overrides both return
 * false.
 */
package com.beltelin.horror.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class UiChaosScreen extends Screen {
    private static final ResourceLocation GUI_ICONS = new ResourceLocation("textures/gui/icons.png");
    private int ticks;

    public UiChaosScreen() {
        super(Component.m_237113_("UI CHAOS"));
    }

    @Override
    public void m_86600_() {
        // Advanced once per screen tick; render adds partialTick so motion stays smooth between
        // ticks.
        ticks++;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int w = this.f_96543_;
        int h = this.f_96544_;

        // Darken entire UI
        graphics.m_280509_(0, 0, w, h, 0x22000000);

        // Bouncing vanilla icons as chaos textures
        int x = (int) (w * 0.5 + Math.sin((ticks + partialTick) * 0.19) * (w * 0.35));
        int y = (int) (h * 0.5 + Math.cos((ticks + partialTick) * 0.23) * (h * 0.28));
        int x2 = (int) (w * 0.5 + Math.cos((ticks + partialTick) * 0.17) * (w * 0.32));
        int y2 = (int) (h * 0.5 + Math.sin((ticks + partialTick) * 0.21) * (h * 0.30));

        // Draws a 90×9 region from the texture's top-left corner, shifted left by 45 so it is
        // centred on the moving point.
        graphics.m_280163_(GUI_ICONS, x - 45, y - 5, 0.0F, 0.0F, 90, 9, 256, 256);
        graphics.m_280163_(GUI_ICONS, x2 - 45, y2 - 14, 0.0F, 0.0F, 90, 9, 256, 256);

        // The text follows the first strip 40 pixels higher, kept between 12 and h − 20 so it
        // stays on screen.
        graphics.m_280137_(this.f_96547_, "§c§lUI CORRUPTED", w / 2, Mth.m_14045_(y - 40, 12, h - 20), 0xFFFF5555);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
