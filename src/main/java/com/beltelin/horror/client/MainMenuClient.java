/*
 * Draws two lines of text over the title screen after it renders, positioned from the screen's
 * fields; it keeps no state, and the class must be registered on an event bus for the handler to
 * run.
 */
package com.beltelin.horror.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MainMenuClient {
    private MainMenuClient() {
    }

    @SubscribeEvent
    public static void onTitleScreenRender(ScreenEvent.Render.Post event) {
        // Only the title screen gets the text; any other screen returns untouched.
        if (!(event.getScreen() instanceof TitleScreen screen)) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        // Half of f_96543_ is the x for both lines; for example, 854 gives 427.
        int centerX = screen.f_96543_ / 2;
        // Starts 28 pixels above one quarter of the screen height.
        int y = screen.f_96544_ / 4 - 28;
        graphics.m_280653_(
                screen.getMinecraft().f_91062_,
                Component.m_237113_("§4§lBROKEN JAVA"),
                centerX,
                y,
                0xFFFF3333
        );
        // The second line sits 12 pixels below the first, so a height of 480 puts the lines at 92
        // and 104.
        graphics.m_280653_(
                screen.getMinecraft().f_91062_,
                Component.m_237113_("§8§k##§r §7infected build §8§k##"),
                centerX,
                y + 12,
                0xFF888888
        );
    }
}
