/*
 * Draws a timed full-screen glitch effect over the GUI. trigger() picks one of three texture
 * variants and extends the remaining ticks and the intensity. clientTick() counts down and
 * advances a frame counter that scrolls the layered textures. While ticks remain, onRenderGui()
 * draws the textures with a pulsing alpha, jittered offsets and random tear strips. Once the
 * countdown is at zero, intensity falls back to 0.7 and frame to 0.
 */
package com.beltelin.horror.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class GlitchOverlayClient {

    private static final ResourceLocation GLITCH_NOISE = new ResourceLocation("brokenjava", "textures/gui/glitch_noise.png");
    private static final ResourceLocation GLITCH_SCAN = new ResourceLocation("brokenjava", "textures/gui/glitch_scanlines.png");
    private static final ResourceLocation GLITCH_RGB = new ResourceLocation("brokenjava", "textures/gui/glitch_rgb.png");

    private static int ticksLeft;
    private static int variant;
    private static float intensity = 0.7f;
    private static int frame;

    private GlitchOverlayClient() {
    }

    public static void trigger(int variantId, int ticks, float power) {
        // floorMod keeps the variant in 0..2 even for negative ids, so -1 becomes 2. Overlapping
        // triggers keep the longer duration and the stronger power but switch to the newest
        // variant.
        variant = Math.floorMod(variantId, 3);
        ticksLeft = Math.max(ticksLeft, ticks);
        intensity = Math.max(intensity, power);
    }

    public static void clientTick() {
        if (ticksLeft > 0) {
            ticksLeft--;
            frame++;
        } else {
            intensity = 0.7f;
            frame = 0;
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (ticksLeft <= 0) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        ThreadLocalRandom random = ThreadLocalRandom.current();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // flicker: alpha pulses over a 6-tick cycle
        float alpha = intensity * (0.55f + 0.45f * (ticksLeft % 6) / 6f);
        // Example: intensity 0.7 with ticksLeft 9 gives 9 % 6 = 3, so alpha is 0.7 * (0.55 + 0.45
        // * 0.5) = 0.5425, and alphaByte is 138. The pulse factor runs from 0.55 up to 0.925 at
        // remainder 5.
        int alphaByte = (int) (alpha * 255);

        ResourceLocation main = switch (variant) {
            case 1 -> GLITCH_SCAN;
            case 2 -> GLITCH_RGB;
            default -> GLITCH_NOISE;
        };

        // New jitter on every render: x in -10..10 and y in -7..7.
        int offsetX = random.nextInt(21) - 10;
        int offsetY = random.nextInt(15) - 7;

        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        gui.m_280163_(main, offsetX, offsetY, 0, 0, w, h, 256, 256);

        // Variants 0 and 2 add a red-tinted scanline layer, mirrored horizontally against the main
        // layer and scrolled vertically by frame * 7 mod 256.
        if (variant != 1) {
            RenderSystem.setShaderColor(1f, 0.2f, 0.3f, alpha * 0.35f);
            gui.m_280163_(GLITCH_SCAN, -offsetX, offsetY / 2, 0, (frame * 7) % 256, w, h, 256, 256);
        }
        // Only variant 2 adds a cyan RGB layer, scrolled horizontally by frame * 11 mod 256.
        if (variant == 2) {
            RenderSystem.setShaderColor(0.2f, 1f, 0.9f, alpha * 0.25f);
            gui.m_280163_(GLITCH_RGB, offsetX / 2, -offsetY, (frame * 11) % 256, 0, w, h, 256, 256);
        }

        // random horizontal tear strips
        int strips = 4 + random.nextInt(5);
        // Draws four to eight strips, each 2..13 pixels high, shifted -20..20 pixels sideways and
        // given a random RGB with the pulsing alpha. Math.max avoids nextInt(0), which throws,
        // when the window is no taller than a strip.
        for (int i = 0; i < strips; i++) {
            int stripHeight = 2 + random.nextInt(12);
            int stripY = random.nextInt(Math.max(1, h - stripHeight));
            int stripX = random.nextInt(41) - 20;
            int color = alphaByte << 24 | random.nextInt(0xFFFFFF);
            gui.m_280509_(stripX, stripY, stripX + w, stripY + stripHeight, color);
        }

        // Restores the shader colour and turns blending off so that later GUI drawing is not
        // tinted or translucent.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
