/*
 * Calls m_8615_(18000) and m_8606_(0, 6000, false, false) on the player's level, then plays a
 * heartbeat sound at the player's position on a fixed beat for DURATION ticks. start creates the
 * per-UUID state and plays the first beat. onServerTick counts both timers down and drops the
 * entry when time runs out. Ending only stops the heartbeats, and nothing set on the level is
 * undone.
 */
package com.beltelin.horror.events;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class NightfallHandler {

    /**
     * 300 ticks, which is 15 seconds at 20 ticks per second.
     */
    private static final int DURATION = 20 * 15;

    private static final Map<UUID, NightState> ACTIVE = new HashMap<>();

    private NightfallHandler() {
    }

    public static void start(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        level.m_8615_(18000L);
        level.m_8606_(0, 6000, false, false);
        // beatTimer starts at 0, so the first tick plays another beat right after the one below.
        // With a 25-tick beat after that, a full run plays 13 beats: one here, then ticks 1, 26,
        // ..., 276.
        ACTIVE.put(player.m_20148_(), new NightState(player, DURATION, 0));
        playHeartbeat(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, NightState>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            NightState state = it.next().getValue();
            ServerPlayer player = state.player();
            if (player == null || player.m_213877_()) {
                it.remove();
                continue;
            }
            state.ticksLeft--;
            // Both counters drop together, and the beat timer is reset to 25 only after it plays,
            // keeping beats 25 ticks apart.
            state.beatTimer--;
            if (state.beatTimer <= 0) {
                playHeartbeat(player);
                state.beatTimer = 25;
            }
            if (state.ticksLeft <= 0) {
                it.remove();
            }
        }
    }

    private static void playHeartbeat(ServerPlayer player) {
        player.m_284548_().m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_215762_,
                SoundSource.HOSTILE,
                1.2f,
                0.75f);
    }

    private static final class NightState {
        private final ServerPlayer player;
        private int ticksLeft;
        private int beatTimer;

        private NightState(ServerPlayer player, int ticksLeft, int beatTimer) {
            this.player = player;
            this.ticksLeft = ticksLeft;
            this.beatTimer = beatTimer;
        }

        private ServerPlayer player() {
            return player;
        }
    }
}
