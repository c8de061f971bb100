// Stand-in for the host (Minecraft 1.20.1): the client's chat; each added line is printed and kept.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<String> lines = new ArrayList<>();

    public void m_93785_(Component message) {
        lines.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }

    public List<String> getLines() {
        return lines;
    }
}
