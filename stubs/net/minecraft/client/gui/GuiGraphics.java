// Stand-in for the host (Minecraft 1.20.1): keeps what one frame drew (texts, textures, fills, HUD overlays).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final List<String> texts = new ArrayList<>();
    private final List<ResourceLocation> textures = new ArrayList<>();
    private final List<String> overlays = new ArrayList<>();
    private final List<Integer> fillColors = new ArrayList<>();
    private int fills;

    /**
     * Nothing is drawn; the real method paints the rectangle.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills++;
        fillColors.add(color);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        texts.add(text);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public List<String> texts() {
        return texts;
    }

    public List<ResourceLocation> textures() {
        return textures;
    }

    /** The vanilla HUD overlays drawn (those whose Pre event was not canceled). */
    public List<String> overlays() {
        return overlays;
    }

    public int fills() {
        return fills;
    }

    /** The colour (ARGB) of each fill, in the order drawn. */
    public List<Integer> fillColors() {
        return fillColors;
    }
}
