// Stand-in for the host (Minecraft 1.20.1): the chat input, holding its typed text.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String initial;

    public ChatScreen(String initial) {
        super(Component.m_237113_("Chat"));
        this.initial = initial;
    }

    public String getInitial() {
        return initial;
    }
}
