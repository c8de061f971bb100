/*
 * Plays an image-sequence video. On init it probes the resources for numbered PNG frames, then
 * moves to the next frame every 20 screen ticks and closes after the last one. The scream sound
 * plays once, on the first tick that has a player. When no frames are found it shows a pulsing red
 * fallback and closes after four frame steps. Both end paths call m_7379_, which passes null to
 * m_91152_.
 */
package com.beltelin.horror.client;

import com.beltelin.horror.BeltelinHorrorMod;
import com.beltelin.horror.sound.ModSounds;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class HorrorVideoScreen extends Screen {

    private static final int TICKS_PER_FRAME = 20;
    /**
     * Upper bound on the frame numbers probed, frame_0001 through frame_0600.
     */
    private static final int MAX_FRAMES = 600;

    private final List<ResourceLocation> frames = new ArrayList<>();
    private int frameIndex;
    private int tickCounter;
    private boolean soundPlayed;

    public HorrorVideoScreen() {
        super(Component.m_237119_());
    }

    /**
     * Probes the frames again and resets the playback counters each time this runs, so playback
     * always starts at the first frame.
     */
    @Override
    protected void m_7856_() {
        discoverFrames();
        this.frameIndex = 0;
        this.tickCounter = 0;
        this.soundPlayed = false;
    }

    private void discoverFrames() {
        frames.clear();
        Minecraft mc = Minecraft.m_91087_();
        // collect consecutive frames, stopping at the first gap after the sequence begins
        for (int i = 1; i <= MAX_FRAMES; i++) {
            // %04d pads the number to four digits, so i = 7 gives frame_0007.png.
            String path = String.format("textures/horror/video/frame_%04d.png", i);
            ResourceLocation id = new ResourceLocation("brokenjava", path);
            if (mc.m_91098_().m_213713_(id).isPresent()) {
                frames.add(id);
            } else if (!frames.isEmpty()) {
                break;
            }
        }
        BeltelinHorrorMod.LOGGER.info("Horror video: {} frames loaded", frames.size());
    }

    @Override
    public void m_86600_() {
        // soundPlayed makes the sound a one-shot, and the player check delays it until a player
        // exists.
        if (!soundPlayed && f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91073_.m_7785_(
                    f_96541_.f_91074_.m_20185_(),
                    f_96541_.f_91074_.m_20186_(),
                    f_96541_.f_91074_.m_20189_(),
                    ModSounds.HORROR_SCREAM.get(),
                    SoundSource.MASTER,
                    1f,
                    1f,
                    false
            );
            soundPlayed = true;
        }

        tickCounter++;
        // At 20 ticks per frame, a 30-frame video runs 600 ticks before it closes.
        if (tickCounter >= TICKS_PER_FRAME) {
            tickCounter = 0;
            frameIndex++;
            // In the fallback case frameIndex reaches 4 after 80 ticks and the screen closes; the
            // return skips the frame-count check.
            if (frames.isEmpty() && frameIndex > 3) {
                m_7379_();
                return;
            }
            if (!frames.isEmpty() && frameIndex >= frames.size()) {
                m_7379_();
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        // The index check covers the tick where frameIndex has passed the last frame but the
        // screen is still drawn.
        if (!frames.isEmpty() && frameIndex < frames.size()) {
            ResourceLocation texture = frames.get(frameIndex);
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            graphics.m_280163_(texture, 0, 0, 0, 0, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
        } else {
            // fallback when no frames exist: pulsing red background
            int pulse = (int) (128 + 127 * Math.sin(frameIndex * 0.35));
            // The pulse puts 1..255 in the red channel: frameIndex 0 gives 128, and frameIndex 4
            // gives 128 + 127 * sin(1.4), about 253.
            graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000 | (pulse << 16));
            graphics.m_280137_(this.f_96547_, "...", this.f_96543_ / 2, this.f_96544_ / 2, 0xFFFF0000);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }
}
