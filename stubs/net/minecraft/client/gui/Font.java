// Stand-in for the host (Minecraft 1.20.1): text width is 6 a character, § codes left out.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
