/*
 * Plays one bundled MP3 track through a JLayer Player on a daemon thread, so play() returns at
 * once and only that thread blocks while decoding. The static fields musicThread, player and
 * playing are shared between callers and the playback thread. play() and stop() are synchronized
 * on the class, and the thread's finally block takes the same lock before it clears them. A second
 * play() while playing is ignored, and stop() closes the player and drops the thread reference so
 * a later play() starts afresh.
 */
package com.beltelin.horror.client;

import com.beltelin.horror.BeltelinHorrorMod;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javazoom.jl.player.Player;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public final class BeltelinMusicPlayer {

    private static final ResourceLocation MUSIC =
            new ResourceLocation("brokenjava", "audio/beltelin_music.mp3");

    private static Thread musicThread;
    private static Player player;
    /**
     * Volatile because isPlaying() reads it without the class lock while the playback thread
     * clears it.
     */
    private static volatile boolean playing;

    private BeltelinMusicPlayer() {
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static synchronized void play() {
        if (playing) {
            return;
        }
        playing = true;
        // decode and play on a background daemon thread
        musicThread = new Thread(() -> {
            try {
                Minecraft mc = Minecraft.m_91087_();
                // orElseThrow fails when the resource is absent; the catch below logs that and the
                // finally block still resets playing.
                Resource resource = mc.m_91098_().m_213713_(MUSIC).orElseThrow();
                try (InputStream raw = resource.m_215507_();
                     BufferedInputStream in = new BufferedInputStream(raw)) {
                    player = new Player(in);
                    // Blocks this thread while the track plays, which is why playback cannot run
                    // on the caller's thread.
                    player.play();
                }
            } catch (Exception e) {
                BeltelinHorrorMod.LOGGER.error("Failed to play beltelin music", e);
            } finally {
                // Reset in finally so play() works again after the track ends or fails; after
                // stop() a newer play() may own these fields, so only the current thread clears them.
                synchronized (BeltelinMusicPlayer.class) {
                    if (musicThread == Thread.currentThread()) {
                        if (player != null) {
                            player.close();
                            player = null;
                        }
                        playing = false;
                    }
                }
            }
        }, "BrokenJAVA-Music");
        musicThread.setDaemon(true);
        musicThread.start();
    }

    public static synchronized void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
        if (musicThread != null && musicThread.isAlive()) {
            musicThread.interrupt();
            musicThread = null;
        }
        playing = false;
    }
}
