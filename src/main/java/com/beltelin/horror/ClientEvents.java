/*
 * Client-side static handlers. An end-of-tick callback drives each client effect class and counts
 * down a timer that hides the food bar while it stays positive. The render hook cancels only that
 * bar during the countdown. On logout the counter and client state are cleared and the audio and
 * UI components are stopped.
 */
package com.beltelin.horror;

import com.beltelin.horror.client.EventCounterClient;
import com.beltelin.horror.client.FinalShutdownClient;
import com.beltelin.horror.client.GlitchOverlayClient;
import com.beltelin.horror.client.HelpChatController;
import com.beltelin.horror.client.HotbarThoughtClient;
import com.beltelin.horror.client.BeltelinMusicPlayer;
import com.beltelin.horror.client.Mp3Player;
import com.beltelin.horror.client.OverlayTextClient;
import com.beltelin.horror.client.ScaryMessageHandler;
import com.beltelin.horror.client.SpinDarknessClient;
import com.beltelin.horror.client.UiChaosClient;
import com.beltelin.horror.client.WorldFlipClient;

import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ClientEvents {

    /**
     * Remaining ticks during which the food bar is hidden; 0 means it is shown.
     */
    private static int hideHungerHudTicks;

    private ClientEvents() {
    }

    /**
     * Extends an active hide but never shortens it: with 40 ticks left, a call with 10 keeps 40
     * and a call with 100 sets 100; negative durations count as 0.
     */
    public static void hideHungerHudFor(int durationTicks) {
        hideHungerHudTicks = Math.max(hideHungerHudTicks, Math.max(0, durationTicks));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire for both START and END; keeping only END makes the countdown and each
        // client effect advance once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (hideHungerHudTicks > 0) {
            hideHungerHudTicks--;
        }
        ScaryMessageHandler.clientTick();
        HelpChatController.clientTick();
        SpinDarknessClient.clientTick();
        WorldFlipClient.clientTick();
        FinalShutdownClient.clientTick();
        OverlayTextClient.clientTick();
        GlitchOverlayClient.clientTick();
        HotbarThoughtClient.clientTick();
        UiChaosClient.clientTick();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing state here keeps a hidden food bar or a stale event counter from carrying into
        // the next world or server joined.
        hideHungerHudTicks = 0;
        EventCounterClient.reset();
        // Each stop has its own try so a failure in one component still lets the later ones stop.
        try {
            BeltelinMusicPlayer.stop();
        } catch (Throwable ignored) {
        }
        try {
            Mp3Player.stop();
        } catch (Throwable ignored) {
        }
        try {
            HelpChatController.stop();
        } catch (Throwable ignored) {
        }
        try {
            UiChaosClient.stop();
        } catch (Throwable ignored) {
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        if (hideHungerHudTicks <= 0) {
            return;
        }
        // Only the vanilla food-level overlay is cancelled; other HUD layers keep rendering while
        // the countdown runs.
        if (event.getOverlay() == VanillaGuiOverlay.FOOD_LEVEL.type()) {
            event.setCanceled(true);
        }
    }
}
