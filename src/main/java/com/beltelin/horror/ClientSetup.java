/*
 * Registers the client-only handler classes on the Forge event bus; it is reached only through the
 * DistExecutor call in the mod constructor.
 */
package com.beltelin.horror;

import com.beltelin.horror.client.EventCounterClient;
import com.beltelin.horror.client.GlitchOverlayClient;
import com.beltelin.horror.client.HelpChatController;
import com.beltelin.horror.client.HotbarThoughtClient;
import com.beltelin.horror.client.MainMenuClient;

import net.minecraftforge.common.MinecraftForge;

public final class ClientSetup {

    private ClientSetup() {
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.register(ClientEvents.class);
        MinecraftForge.EVENT_BUS.register(HelpChatController.class);
        MinecraftForge.EVENT_BUS.register(EventCounterClient.class);
        MinecraftForge.EVENT_BUS.register(GlitchOverlayClient.class);
        MinecraftForge.EVENT_BUS.register(HotbarThoughtClient.class);
        MinecraftForge.EVENT_BUS.register(MainMenuClient.class);
    }
}
