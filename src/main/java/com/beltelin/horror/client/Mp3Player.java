/*
 * Plays an MP3 from the client's resources on a daemon thread, through a JLayer Player backed by
 * an audio device that sets the volume. play() stops any earlier track first, unless the same
 * track is already playing. The thread decodes one frame per loop, so clearing playing or
 * replacing playThread ends it between frames, and the slow flag adds a 12 ms sleep after each
 * frame. play(), stop() and the thread's cleanup all synchronize on the class, and the cleanup
 * resets shared state only while its own thread is still current.
 */
package com.beltelin.horror.client;

import com.beltelin.horror.BeltelinHorrorMod;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.JavaSoundAudioDevice;
import javazoom.jl.player.Player;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public final class Mp3Player {

    /**
     * Volatile because the playback loop compares itself with this field on every frame without
     * holding the lock.
     */
    private static volatile Thread playThread;
    private static Player player;
    private static volatile boolean playing;
    /**
     * The track now playing, used to ignore a repeated play() of the same track.
     */
    private static ResourceLocation currentTrack;

    private Mp3Player() {
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static synchronized void play(ResourceLocation track, float volume, boolean slow) {
        if (playing && track.equals(currentTrack)) {
            return;
        }
        // stop() runs under the same lock, and once a new thread is assigned the old loop fails
        // its playThread check at its next frame.
        stop();
        playing = true;
        currentTrack = track;

        playThread = new Thread(() -> {
            try {
                Minecraft mc = Minecraft.m_91087_();
                Resource resource = mc.m_91098_().m_213713_(track).orElseThrow();
                try (InputStream raw = resource.m_215507_();
                     BufferedInputStream in = new BufferedInputStream(raw)) {
                    VolumeAudioDevice device = new VolumeAudioDevice(volume);
                    Player own = new Player(in, device);
                    // Stored in the shared field so that stop() can close it from another thread.
                    player = own;
                    // play frame by frame so stop() and the slow mode take effect
                    while (playing && playThread == Thread.currentThread() && own.play(1)) {
                        // The 12 ms pause follows each decoded frame. An interrupt from stop()
                        // raises InterruptedException here, which the catch below logs.
                        if (slow) {
                            Thread.sleep(12);
                        }
                    }
                }
            } catch (Exception e) {
                BeltelinHorrorMod.LOGGER.error("Failed to play mp3 {}", track, e);
            } finally {
                // This finally runs on the playback thread and can clear the player and track set
                // by a newer play() call, so it does so only while it is still the current thread.
                synchronized (Mp3Player.class) {
                    if (playThread == Thread.currentThread()) {
                        if (player != null) {
                            player.close();
                            player = null;
                        }
                        playing = false;
                        currentTrack = null;
                    }
                }
            }
        }, "BrokenJAVA-Mp3");
        playThread.setDaemon(true);
        playThread.start();
    }

    public static synchronized void stop() {
        playing = false;
        if (player != null) {
            player.close();
            player = null;
        }
        if (playThread != null && playThread.isAlive()) {
            playThread.interrupt();
            playThread = null;
        }
        currentTrack = null;
    }

    private static final class VolumeAudioDevice extends JavaSoundAudioDevice {

        private final float volume;
        private boolean volumeApplied;

        private VolumeAudioDevice(float volume) {
            // Volume is clamped to 0.01..1. The lower bound keeps log10 finite: 0.01 gives -40 dB.
            this.volume = Math.max(0.01f, Math.min(1f, volume));
        }

        @Override
        public void write(short[] samples, int offs, int len) {
            // The gain is set lazily on the first write, once per device. A write failure is
            // logged and not rethrown, so decoding carries on.
            applyVolumeOnce();
            try {
                super.write(samples, offs, len);
            } catch (JavaLayerException e) {
                BeltelinHorrorMod.LOGGER.error("Audio write failed", e);
            }
        }

        // the audio line is a private field of JavaSoundAudioDevice, so it is reached by reflection
        private void applyVolumeOnce() {
            if (volumeApplied) {
                return;
            }
            // Set before the attempt so that a failed lookup is not retried on every write.
            volumeApplied = true;
            // Any failure in the reflection or the control lookup is swallowed, leaving the line
            // at its default gain.
            try {
                Field sourceField = JavaSoundAudioDevice.class.getDeclaredField("source");
                sourceField.setAccessible(true);
                Object line = sourceField.get(this);
                if (line instanceof SourceDataLine source
                        && source.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                    FloatControl gain = (FloatControl) source.getControl(FloatControl.Type.MASTER_GAIN);
                    // Converts linear volume to decibels: 0.5 gives 20 * log10(0.5), about -6.02
                    // dB, which is then clamped to the control's range.
                    float dB = (float) (20.0 * Math.log10(volume));
                    gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), dB)));
                }
            } catch (Exception ignored) {
            }
        }
    }
}
