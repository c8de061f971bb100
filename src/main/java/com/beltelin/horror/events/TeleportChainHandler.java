/*
 * Teleports a player TOTAL_TELEPORTS times in quick succession to random nearby spots. A spot
 * qualifies when the block below passes m_280555_ and the blocks at feet and head both pass
 * m_60795_. start queues a Chain per player UUID. onServerTick counts down the wait, tries
 * findSafePos from the player's current block, and schedules the next jump TICKS_BETWEEN ticks
 * later until the count is used up.
 */
package com.beltelin.horror.events;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class TeleportChainHandler {

    private static final int TOTAL_TELEPORTS = 10;
    private static final int RADIUS = 10;
    private static final int TICKS_BETWEEN = 4;

    private static final Map<UUID, Chain> ACTIVE = new HashMap<>();

    private TeleportChainHandler() {
    }

    public static void start(ServerPlayer player) {
        // waitTicks of 0 makes the first jump happen on the next server tick. With 4-tick gaps the
        // jumps land on ticks 1, 5, 9, ..., 37.
        ACTIVE.put(player.m_20148_(), new Chain(player, TOTAL_TELEPORTS, 0));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, Chain>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Chain chain = it.next().getValue();
            ServerPlayer player = chain.player();
            if (player == null || player.m_213877_()) {
                it.remove();
                continue;
            }
            chain.waitTicks--;
            if (chain.waitTicks > 0) {
                continue;
            }
            // Each search starts from where the last jump left the player, so the chain can drift
            // up to 10 blocks per axis on every step.
            BlockPos target = findSafePos(player.m_284548_(), player.m_20183_());
            if (target != null) {
                // Adding 0.5 centres the player in the block horizontally, and Y is the block's
                // base.
                player.m_6021_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5);
                player.f_19789_ = 0.0f;
            }
            // Counted even when no spot was found, so the chain always ends after 10 rounds.
            chain.remaining--;
            if (chain.remaining <= 0) {
                it.remove();
            } else {
                chain.waitTicks = TICKS_BETWEEN;
            }
        }
    }

    private static BlockPos findSafePos(ServerLevel level, BlockPos center) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Makes up to 48 random tries in the 21 × 21 × 21 cube around center. An offset of 0,0,0
        // can return the current block, and null means every try failed.
        for (int attempt = 0; attempt < 48; attempt++) {
            int dx = random.nextInt(RADIUS * 2 + 1) - RADIUS;
            int dy = random.nextInt(RADIUS * 2 + 1) - RADIUS;
            int dz = random.nextInt(RADIUS * 2 + 1) - RADIUS;
            BlockPos feet = center.m_7918_(dx, dy, dz);
            BlockState below = level.m_8055_(feet.m_7495_());
            BlockState at = level.m_8055_(feet);
            BlockState above = level.m_8055_(feet.m_7494_());
            if (below.m_280555_() && at.m_60795_() && above.m_60795_()) {
                return feet;
            }
        }
        return null;
    }

    private static final class Chain {
        private final ServerPlayer player;
        private int remaining;
        private int waitTicks;

        private Chain(ServerPlayer player, int remaining, int waitTicks) {
            this.player = player;
            this.remaining = remaining;
            this.waitTicks = waitTicks;
        }

        private ServerPlayer player() {
            return player;
        }
    }
}
