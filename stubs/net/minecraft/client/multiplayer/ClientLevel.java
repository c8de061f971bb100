// Stand-in for the host (Minecraft 1.20.1): the client's copy of the level; local sounds are kept.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<SoundEvent> localSounds = new ArrayList<>();

    public ClientLevel() {
        super(Level.OVERWORLD, true);
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    /**
     * Only records the sound; the real level plays it.
     */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                        float pitch, boolean distanceDelay) {
        localSounds.add(sound);
    }
}
