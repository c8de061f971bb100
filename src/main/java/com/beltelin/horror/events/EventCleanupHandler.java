/*
 * Keeps, per player UUID, records of spawned entities and changed blocks that must be undone
 * later. Each record is stamped with its dimension and an expiry in that level's game time. Every
 * server tick the END phase walks each level and undoes its expired records. clearFor undoes all
 * of a player's records at once, whatever their expiry, and logout triggers it.
 */
package com.beltelin.horror.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** После события удаляет спавны и возвращает блоки при выходе / истечении времени. */
public final class EventCleanupHandler {

    /**
     * Lists emptied by the tick stay in the maps under their key; only clearFor removes keys.
     */
    private static final Map<UUID, List<TrackedEntity>> ENTITIES = new HashMap<>();
    private static final Map<UUID, List<TrackedBlock>> BLOCKS = new HashMap<>();

    private EventCleanupHandler() {
    }

    public static void trackEntity(ServerPlayer player, Entity entity, int lifetimeTicks) {
        // A null entity is ignored silently, so callers may pass a spawn result without checking
        // it.
        if (entity == null) {
            return;
        }
        ServerLevel level = player.m_284548_();
        // Expiry is absolute game time: at time 1000 with a lifetime of 200 it is 1200. The record
        // is handled on the first END tick at which that dimension's time is at least 1200.
        long expireAt = level.m_46467_() + lifetimeTicks;
        ENTITIES.computeIfAbsent(player.m_20148_(), id -> new ArrayList<>())
                .add(new TrackedEntity(entity.m_20148_(), level.m_46472_(), expireAt));
    }

    /**
     * Records the state to restore at pos; tracking the same position again replaces its record
     * but keeps the first state, so the block ends as it was before the first change.
     */
    public static void trackBlock(ServerPlayer player, BlockPos pos, BlockState previousState, int lifetimeTicks) {
        ServerLevel level = player.m_284548_();
        long expireAt = level.m_46467_() + lifetimeTicks;
        List<TrackedBlock> list = BLOCKS.computeIfAbsent(player.m_20148_(), id -> new ArrayList<>());
        for (Iterator<TrackedBlock> it = list.iterator(); it.hasNext();) {
            TrackedBlock tracked = it.next();
            // Matching needs both dimension and position, so the same coordinates in different
            // dimensions are kept apart.
            if (tracked.dimension.equals(level.m_46472_()) && tracked.pos.equals(pos)) {
                previousState = tracked.previousState;
                it.remove();
            }
        }
        list.add(new TrackedBlock(level.m_46472_(), pos.m_7949_(), previousState, expireAt));
    }

    public static void clearFor(ServerPlayer player) {
        UUID id = player.m_20148_();
        MinecraftServer server = player.m_20194_();

        // Removing the lists first means later ticks never see these records again, even ones
        // skipped below.
        List<TrackedEntity> entities = ENTITIES.remove(id);
        if (entities != null) {
            for (TrackedEntity tracked : entities) {
                ServerLevel level = server.m_129880_(tracked.dimension);
                if (level == null) {
                    continue;
                }
                Entity entity = level.m_8791_(tracked.entityId);
                if (entity != null && !entity.m_213877_()) {
                    entity.m_146870_();
                }
            }
        }

        List<TrackedBlock> blocks = BLOCKS.remove(id);
        if (blocks != null) {
            for (TrackedBlock tracked : blocks) {
                ServerLevel level = server.m_129880_(tracked.dimension);
                // Records whose dimension is missing or whose chunk is unloaded are dropped
                // without restoring the block.
                if (level != null && level.m_46749_(tracked.pos)) {
                    level.m_7731_(tracked.pos, tracked.previousState, 3);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Each record is compared only with the time of its own dimension's level, since the game
        // time of different levels may differ.
        for (ServerLevel level : event.getServer().m_129785_()) {
            long now = level.m_46467_();
            ResourceKey<Level> dimension = level.m_46472_();

            for (List<TrackedEntity> list : ENTITIES.values()) {
                Iterator<TrackedEntity> it = list.iterator();
                while (it.hasNext()) {
                    TrackedEntity tracked = it.next();
                    if (!tracked.dimension.equals(dimension)) {
                        continue;
                    }
                    if (now >= tracked.expireAt) {
                        Entity entity = level.m_8791_(tracked.entityId);
                        if (entity != null && !entity.m_213877_()) {
                            entity.m_146870_();
                        }
                        it.remove();
                    }
                }
            }

            for (List<TrackedBlock> list : BLOCKS.values()) {
                Iterator<TrackedBlock> it = list.iterator();
                while (it.hasNext()) {
                    TrackedBlock tracked = it.next();
                    if (!tracked.dimension.equals(dimension)) {
                        continue;
                    }
                    if (now >= tracked.expireAt) {
                        // An expired record in an unloaded chunk is still removed, leaving that
                        // block as it is.
                        if (level.m_46749_(tracked.pos)) {
                            level.m_7731_(tracked.pos, tracked.previousState, 3);
                        }
                        it.remove();
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout undoes everything for the player at once, without waiting for expiry.
        if (event.getEntity() instanceof ServerPlayer player) {
            clearFor(player);
        }
    }

    private record TrackedEntity(UUID entityId, ResourceKey<Level> dimension, long expireAt) {
    }

    private record TrackedBlock(ResourceKey<Level> dimension, BlockPos pos, BlockState previousState, long expireAt) {
    }
}
