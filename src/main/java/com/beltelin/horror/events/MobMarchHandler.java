/*
 * Pulls up to MAX_MOBS mobs from a RADIUS-grown box around a player and turns them onto that
 * player. Each server tick it then steers and hurts those mobs until none pass the liveness checks
 * or the time runs out. start fills ACTIVE, keyed by the player's UUID, and onServerTick is the
 * only place that drains it. Ending an entry sends StopGlitchMusicPacket to that player.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.StopGlitchMusicPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Mob march: nearby mobs are aggroed onto the player and chase for {@link #MAX_TICKS}.
 */
public final class MobMarchHandler {

    private static final int MAX_MOBS = 14;
    private static final double RADIUS = 48.0;
    /**
     * 900 ticks, which is 45 seconds at the usual 20 ticks per second.
     */
    private static final int MAX_TICKS = 20 * 45;

    /**
     * Holds one march per player UUID. A second start for the same player overwrites the entry, so
     * the earlier mob list is no longer steered.
     */
    private static final Map<UUID, MarchState> ACTIVE = new HashMap<>();

    private MobMarchHandler() {
    }

    public static void start(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        List<Mob> mobs = new ArrayList<>();
        AABB box = player.m_20191_().m_82400_(RADIUS);
        for (Mob mob : level.m_45976_(Mob.class, box)) {
            // Skips removed mobs and mobs that fail m_6084_, using the same two checks the tick
            // loop uses to count a mob as alive.
            if (mob.m_213877_() || !mob.m_6084_()) {
                continue;
            }
            mobs.add(mob);
            // Stops scanning once 14 mobs are kept. Which 14 are kept depends on the order
            // m_45976_ returns them in.
            if (mobs.size() >= MAX_MOBS) {
                break;
            }
        }
        for (Mob mob : mobs) {
            mob.m_21573_().m_5624_(player, 1.15D);
            mob.m_6710_(player);
        }
        // The state is stored even if no mob was found. The first tick then sees no live mob and
        // ends the march at once, still sending the stop packet.
        ACTIVE.put(player.m_20148_(), new MarchState(player, mobs, MAX_TICKS));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so each state advances once per server tick.
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
            return;
        }
        // An explicit iterator lets entries be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, MarchState>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            MarchState state = it.next().getValue();
            ServerPlayer player = state.player();
            if (player == null || player.m_213877_()) {
                // stopMusic returns early on a null player, unlike the direct send at the end of
                // the loop.
                stopMusic(player);
                it.remove();
                continue;
            }
            // Counted down before the checks below, so a state started at 900 ends on its 900th
            // tick at the latest.
            state.ticksLeft--;
            boolean anyAlive = false;
            for (Mob mob : state.mobs()) {
                if (!mob.m_6084_() || mob.m_213877_()) {
                    continue;
                }
                anyAlive = true;
                mob.m_21573_().m_5624_(player, 1.2D);
                mob.m_6710_(player);
                double dist = mob.m_20270_(player);
                // Mobs that reach the player die; the rest take a little damage every tick
                if (dist < 2.5D) {
                    mob.m_6469_(player.m_269291_().m_269425_(), 40.0f);
                } else {
                    mob.m_6469_(player.m_269291_().m_269425_(), 0.6f);
                }
            }
            // Ends when every tracked mob failed the liveness checks this tick or time is up. The
            // mob list is never refilled, so dead mobs are not replaced.
            if (!anyAlive || state.ticksLeft <= 0) {
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StopGlitchMusicPacket());
                it.remove();
            }
        }
    }

    private static void stopMusic(ServerPlayer player) {
        if (player == null) {
            return;
        }
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StopGlitchMusicPacket());
    }

    /**
     * Per-player march data. ticksLeft is the only field that changes after creation.
     */
    private static final class MarchState {
        private final ServerPlayer player;
        private final List<Mob> mobs;
        private int ticksLeft;

        private MarchState(ServerPlayer player, List<Mob> mobs, int ticksLeft) {
            this.player = player;
            this.mobs = mobs;
            this.ticksLeft = ticksLeft;
        }

        private ServerPlayer player() {
            return player;
        }

        private List<Mob> mobs() {
            return mobs;
        }
    }
}
