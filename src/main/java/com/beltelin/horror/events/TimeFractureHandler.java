/*
 * Steps each registered player's level through the fixed TIMES sequence, one value every 8 server
 * ticks, then passes it 18000 and drops the player. start records the player by UUID and applies
 * 18000 at once. onServerTick advances every record in the shared ACTIVE map and removes those
 * whose player can no longer be found.
 */
package com.beltelin.horror.events;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class TimeFractureHandler {
    private static final long[] TIMES = new long[] {
        0L, 6000L, 12000L, 18000L, 23000L, 3000L, 15000L, 18000L
    };
    private static final Map<UUID, FractureState> ACTIVE = new HashMap<>();

    private TimeFractureHandler() {
    }

    public static void start(ServerPlayer player) {
        // put replaces any earlier record, so calling start again for a player who is already
        // active restarts the sequence from the first value.
        ACTIVE.put(player.m_20148_(), new FractureState(0, 0));
        player.m_284548_().m_8615_(18000L);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
            return;
        }
        // Entries are removed through the iterator so they can be dropped mid-loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, FractureState>> it = ACTIVE.entrySet().iterator();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server no player can be looked up, so every pending record is discarded.
        if (server == null) {
            ACTIVE.clear();
            return;
        }
        while (it.hasNext()) {
            Map.Entry<UUID, FractureState> entry = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            if (player == null) {
                it.remove();
                continue;
            }
            FractureState state = entry.getValue();
            state.ticks++;
            // Only every eighth count acts. With eight entries, values go out at counts 8, 16 and
            // so on up to 64, and the closing 18000 goes out at count 72.
            if (state.ticks % 8 != 0) {
                continue;
            }
            // Once all eight values are used, the level gets 18000 again and the record ends.
            if (state.index >= TIMES.length) {
                player.m_284548_().m_8615_(18000L);
                it.remove();
                continue;
            }
            player.m_284548_().m_8615_(TIMES[state.index]);
            state.index++;
        }
    }

    private static final class FractureState {
        private int ticks;
        private int index;

        private FractureState(int ticks, int index) {
            this.ticks = ticks;
            this.index = index;
        }
    }
}
