/*
 * Plays a scare sound around a player when a horror event fires. A fixed table maps event types to
 * sounds from ModSounds, and a set filters out the quiet types before anything is played. A few
 * heavier events also get a second static sound layered on top of the first. Both collections are
 * filled once when the class loads and are only read afterwards.
 */
package com.beltelin.horror.util;

import com.beltelin.horror.events.HorrorEventType;
import com.beltelin.horror.sound.ModSounds;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class HorrorScareSounds {

    /**
     * Type-to-sound table in which several types share one sound; a type missing here falls back
     * to HORROR_SCREAM in playForEvent.
     */
    private static final Map<HorrorEventType, SoundEvent> EVENT_SOUNDS = new EnumMap<>(HorrorEventType.class);
    /**
     * Every HorrorEventType except the four listed, so any constant not named here counts as
     * scary, including ones added to the enum.
     */
    private static final Set<HorrorEventType> SCARY_EVENTS = EnumSet.complementOf(
            EnumSet.of(
                    HorrorEventType.MUSIC,
                    HorrorEventType.ORE_TO_COBBLE,
                    HorrorEventType.LEAF_PURGE,
                    HorrorEventType.FINAL_EVENT
            )
    );

    static {
        // Each get() runs once, during class initialisation, so the entries keep whatever each
        // call returned at that moment.
        EVENT_SOUNDS.put(HorrorEventType.VIDEO, ModSounds.HORROR_SCREAM.get());
        EVENT_SOUNDS.put(HorrorEventType.FLOOR_BREAK, ModSounds.HORROR_DRONE.get());
        EVENT_SOUNDS.put(HorrorEventType.LIGHTNING, ModSounds.HORROR_STATIC.get());
        EVENT_SOUNDS.put(HorrorEventType.SCARY_MESSAGE, ModSounds.HORROR_WHISPER.get());
        EVENT_SOUNDS.put(HorrorEventType.SPIN_DARKNESS, ModSounds.HORROR_DRONE.get());
        EVENT_SOUNDS.put(HorrorEventType.NIGHT_FALL, ModSounds.HORROR_HEARTBEAT.get());
        EVENT_SOUNDS.put(HorrorEventType.STALKER, ModSounds.HORROR_SCREAM.get());
        EVENT_SOUNDS.put(HorrorEventType.MOB_MARCH, ModSounds.HORROR_WHISPER.get());
        EVENT_SOUNDS.put(HorrorEventType.GRAVITY_GLITCH, ModSounds.HORROR_GLITCH.get());
        EVENT_SOUNDS.put(HorrorEventType.FAKE_CRASH, ModSounds.HORROR_STATIC.get());
        EVENT_SOUNDS.put(HorrorEventType.FAKE_HIDE_HUNGER, ModSounds.HORROR_STATIC.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_ECHO_STEP, ModSounds.HORROR_WHISPER.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_WALL_SHIFT, ModSounds.HORROR_DRONE.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_DUST_CHOKE, ModSounds.HORROR_DRONE.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_ORE_WHISPER, ModSounds.HORROR_WHISPER.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_CEILING_DRIP, ModSounds.HORROR_STATIC.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_SHADOW_RUSH, ModSounds.HORROR_SCREAM.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_MARKS, ModSounds.HORROR_GLITCH.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_STONE_SPIKE, ModSounds.HORROR_DRONE.get());
        EVENT_SOUNDS.put(HorrorEventType.CAVE_BAT_SWARM, ModSounds.HORROR_WHISPER.get());
        EVENT_SOUNDS.put(HorrorEventType.BLOCK_STORM, ModSounds.HORROR_DRONE.get());
        EVENT_SOUNDS.put(HorrorEventType.BLOCK_RAIN, ModSounds.HORROR_SCREAM.get());
        EVENT_SOUNDS.put(HorrorEventType.CEILING_COLLAPSE, ModSounds.HORROR_DRONE.get());
        EVENT_SOUNDS.put(HorrorEventType.STATIC_INTERFERENCE, ModSounds.HORROR_STATIC.get());
        EVENT_SOUNDS.put(HorrorEventType.TIME_FRACTURE, ModSounds.HORROR_GLITCH.get());
        EVENT_SOUNDS.put(HorrorEventType.SKY_WATCHERS, ModSounds.HORROR_SCREAM.get());
        EVENT_SOUNDS.put(HorrorEventType.ENTITY_PARANOIA, ModSounds.HORROR_WHISPER.get());
        EVENT_SOUNDS.put(HorrorEventType.WORLD_FLIP, ModSounds.HORROR_GLITCH.get());
        EVENT_SOUNDS.put(HorrorEventType.CHAT_POSSESSION, ModSounds.HORROR_WHISPER.get());
        EVENT_SOUNDS.put(HorrorEventType.BODY_AUTO_CHOP, ModSounds.HORROR_DRONE.get());
        EVENT_SOUNDS.put(HorrorEventType.BODY_AUTO_MINE_3X3, ModSounds.HORROR_STATIC.get());
        EVENT_SOUNDS.put(HorrorEventType.BODY_AUTO_DIG_DOWN, ModSounds.HORROR_SCREAM.get());
        EVENT_SOUNDS.put(HorrorEventType.BODY_AUTO_BUILD_WALL, ModSounds.HORROR_GLITCH.get());
        EVENT_SOUNDS.put(HorrorEventType.BODY_AUTO_DROP_ITEMS, ModSounds.HORROR_HEARTBEAT.get());
        EVENT_SOUNDS.put(HorrorEventType.MIRROR_STEP, ModSounds.HORROR_GLITCH.get());
        EVENT_SOUNDS.put(HorrorEventType.ECHO_HEART, ModSounds.HORROR_HEARTBEAT.get());
        EVENT_SOUNDS.put(HorrorEventType.FINAL_EVENT, ModSounds.HORROR_FINAL.get());
    }

    private HorrorScareSounds() {
    }

    public static void playForEvent(ServerPlayer player, HorrorEventType type) {
        // The filter runs before the table lookup, so types outside SCARY_EVENTS play nothing even
        // if the table holds a sound for them.
        if (!SCARY_EVENTS.contains(type)) {
            return;
        }
        // Scary types without a table entry play HORROR_SCREAM rather than nothing.
        SoundEvent sound = EVENT_SOUNDS.getOrDefault(type, ModSounds.HORROR_SCREAM.get());
        float volume = type == HorrorEventType.FINAL_EVENT ? 3.2F : 2.6F;
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // The sound goes out with the HOSTILE source and a null first argument; the last argument
        // is random in [0.6, 1.0), e.g. nextFloat 0.5 gives 0.8, so repeats of one event vary.
        player.m_284548_().m_5594_(null, player.m_20183_(), sound, SoundSource.HOSTILE, volume, 0.6F + random.nextFloat() * 0.4F);

        // Heavier scares add a second HORROR_STATIC layer at the same position, with a fixed 2.0
        // volume and 0.5 as the last argument instead of a random one.
        if (type == HorrorEventType.FINAL_EVENT
                || type == HorrorEventType.STALKER
                || type == HorrorEventType.FAKE_CRASH
                || type == HorrorEventType.WORLD_FLIP
                || type == HorrorEventType.SKY_WATCHERS) {
            player.m_284548_().m_5594_(null, player.m_20183_(), ModSounds.HORROR_STATIC.get(), SoundSource.HOSTILE, 2.0F, 0.5F);
        }
    }
}
