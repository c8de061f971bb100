/*
 * Plays one of the mod's horror sounds at the local player's position on the HOSTILE source with
 * pitch 0.85. playIndex() picks the sound through a wrapping index and uses a volume of 2.5.
 */
package com.beltelin.horror.client;

import com.beltelin.horror.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class HorrorSoundClient {

    private HorrorSoundClient() {
    }

    public static void playModSound(SoundEvent sound, float volume) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns silently when either client field is null, so callers need not check first.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        mc.f_91073_.m_7785_(
                mc.f_91074_.m_20185_(),
                mc.f_91074_.m_20186_(),
                mc.f_91074_.m_20189_(),
                sound,
                SoundSource.HOSTILE,
                volume,
                0.85f,
                false
        );
    }

    public static void playIndex(int index) {
        SoundEvent[] sounds = {
                ModSounds.HORROR_SCREAM.get(),
                ModSounds.HORROR_WHISPER.get(),
                ModSounds.HORROR_DRONE.get(),
                ModSounds.HORROR_STATIC.get()
        };
        // floorMod wraps any int into 0..3: index 5 picks the whisper and -1 picks the static.
        playModSound(sounds[Math.floorMod(index, sounds.length)], 2.5f);
    }
}
