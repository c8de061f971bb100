/*
 * Moves a level's world border onto a player and shrinks it to 8, then restores the captured
 * center and size 280 units of the level's m_46467_ counter later. startShrinkEvent stores a
 * snapshot in SAVED and schedules a PendingRestore in RESTORE_AT, both under the same level key.
 * onServerTick applies the snapshot once the deadline is reached and clears both entries.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public final class WorldBorderHandler {
    /**
     * Keyed by dimension id. The snapshot is taken once and removed when it is restored, so repeated
     * events before that restore the oldest captured border.
     */
    private static final Map<String, BorderSnapshot> SAVED = new HashMap<>();
    /**
     * Holds one pending restore per level key, so a newer event replaces the older deadline.
     */
    private static final Map<String, PendingRestore> RESTORE_AT = new HashMap<>();

    private WorldBorderHandler() {
    }

    public static void startShrinkEvent(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        WorldBorder wb = level.m_6857_();
        String key = levelKey(level);

        // Capturing only when no snapshot exists keeps the pre-event border. Capturing during an
        // active event would record the shrunken size-8 state.
        if (!SAVED.containsKey(key)) {
            SAVED.put(key, BorderSnapshot.capture(wb));
        }

        wb.m_61949_(player.m_20185_(), player.m_20189_());
        wb.m_61917_(8.0D);
        wb.m_61919_(8.0D, 28.0D, 200L);
        // Repeated triggers push the deadline back. An event at time 1000 restores at 1280, and
        // another at 1100 moves it to 1380, still using the first snapshot.
        RESTORE_AT.put(key, new PendingRestore(level, SAVED.get(key), level.m_46467_() + 280L));

        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new OverlayTextPacket("§8world_border: §clocked", 80));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new OverlayTextPacket("§7§oбарьер вернётся...", 60));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || RESTORE_AT.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, PendingRestore>> it = RESTORE_AT.entrySet().iterator();
        while (it.hasNext()) {
            PendingRestore pending = it.next().getValue();
            ServerLevel level = pending.level();
            // A null level, or one whose m_7654_ is null, cannot be restored, so its pending entry
            // is dropped.
            if (level == null || level.m_7654_() == null) {
                it.remove();
                continue;
            }
            if (level.m_46467_() < pending.restoreAt()) {
                continue;
            }
            BorderSnapshot snap = pending.snapshot();
            if (snap != null) {
                snap.apply(level.m_6857_());
            }
            // Clearing SAVED here lets the next event capture the border as it stands at that
            // point.
            SAVED.remove(levelKey(level));
            it.remove();
        }
    }

    private static String levelKey(ServerLevel level) {
        return level.m_46472_().m_135782_().toString();
    }

    /**
     * Holds only center x/z and size, which apply writes back with the same two setters the shrink
     * uses.
     */
    private record BorderSnapshot(double centerX, double centerZ, double size) {
        static BorderSnapshot capture(WorldBorder wb) {
            return new BorderSnapshot(wb.m_6347_(), wb.m_6345_(), wb.m_61959_());
        }

        void apply(WorldBorder wb) {
            wb.m_61949_(centerX, centerZ);
            wb.m_61917_(size);
        }
    }

    private record PendingRestore(ServerLevel level, BorderSnapshot snapshot, long restoreAt) {
    }
}
