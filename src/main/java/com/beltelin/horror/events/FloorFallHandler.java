/*
 * Makes the ground give way beneath a player for a fixed time by breaking a 3x3 column of blocks
 * at growing depths below their feet while holding them in place horizontally. start records a
 * per-player FallState and applies two 200-tick effects. The server tick handler then advances
 * every active state, breaks a layer whenever its timer expires and drops the state when time runs
 * out or the player is gone.
 */
package com.beltelin.horror.events;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class FloorFallHandler {
    private static final int DURATION_TICKS = 200;
    private static final int FIRST_BREAK_LAYER = 2;
    /**
     * Active falls keyed by player UUID; calling start again for the same player replaces the old
     * state and restarts its timers.
     */
    private static final Map<UUID, FallState> ACTIVE = new HashMap<>();

    private FloorFallHandler() {
    }

    public static void start(ServerPlayer player) {
        UUID id = player.m_20148_();
        ACTIVE.put(id, new FallState(player, DURATION_TICKS, FIRST_BREAK_LAYER));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, DURATION_TICKS, 0, false, false, false));
        // Amplifier 255 is the highest level this effect instance is given; both effects end with
        // the 200-tick fall.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, DURATION_TICKS, 255, false, false, false));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
            return;
        }

        // An explicit iterator is used so that finished or invalid entries can be removed during
        // the loop without a ConcurrentModificationException.
        Iterator<Map.Entry<UUID, FallState>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            FallState state = iterator.next().getValue();
            ServerPlayer player = state.player();
            if (player == null || player.m_213877_()) {
                iterator.remove();
                continue;
            }

            // Keep only vertical motion; break the next layer below every 8 ticks
            player.m_20256_(new Vec3(0.0, player.m_20184_().f_82480_, 0.0));
            state.ticksLeft--;
            state.layerTimer--;
            // The first break comes after the initial 25-tick delay and breaks layer 2, then one
            // layer every 8 ticks, so layer 14 breaks at tick 25 + 12 * 8 = 121. Later expiries up
            // to tick 200 pass layers above 14 and do nothing.
            if (state.layerTimer <= 0) {
                breakLayer(player, state.layer);
                state.layer++;
                state.layerTimer = 8;
            }

            if (state.ticksLeft <= 0) {
                iterator.remove();
            }
        }
    }

    private static void breakLayer(ServerPlayer player, int layer) {
        // Only depths 2 to 14 below the feet are broken; the depth is measured from the player's
        // current position, so it follows a falling player.
        if (layer < FIRST_BREAK_LAYER || layer > 14) {
            return;
        }

        BlockPos feet = player.m_20183_();
        ServerLevel level = player.m_284548_();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos target = feet.m_7918_(x, -layer, z);
                BlockState state = level.m_8055_(target);
                // Skip air and unbreakable blocks
                if (state.m_60795_() || state.m_60800_(level, target) < 0.0F) {
                    continue;
                }
                level.m_46953_(target, false, player);
            }
        }
    }

    /**
     * Mutable per-player countdown: ticksLeft ends the fall, layer is the next depth to break and
     * layerTimer counts ticks until that break, starting at 25.
     */
    private static final class FallState {
        private final ServerPlayer player;
        private int ticksLeft;
        private int layer;
        private int layerTimer;

        private FallState(ServerPlayer player, int ticksLeft, int layer) {
            this.player = player;
            this.ticksLeft = ticksLeft;
            this.layer = layer;
            this.layerTimer = 25;
        }

        private ServerPlayer player() {
            return player;
        }
    }
}
