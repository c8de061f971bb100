/*
 * Keeps a per-player countdown of locked ticks. While it runs, the player's motion is set to
 * Vec3.f_82478_ at the end of each player tick, skipped when m_5776_ is true. lock also applies a
 * MobEffectInstance for the same number of ticks. unlock and the countdown only clear the map
 * entry, so the effect runs its own course.
 */
package com.beltelin.horror.events;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PlayerLockHandler {

    private static final Map<UUID, Integer> LOCKED = new HashMap<>();

    private PlayerLockHandler() {
    }

    public static void lock(ServerPlayer player, int ticks) {
        LOCKED.put(player.m_20148_(), ticks);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, ticks, 255, false, false, false));
    }

    public static void unlock(UUID playerId) {
        LOCKED.remove(playerId);
    }

    public static boolean isLocked(UUID playerId) {
        return LOCKED.containsKey(playerId);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        UUID id = event.player.m_20148_();
        Integer ticks = LOCKED.get(id);
        if (ticks == null) {
            return;
        }
        event.player.m_20256_(Vec3.f_82478_);
        // Integer is immutable, so the decremented value must be put back. lock(p, 240) clears
        // after 240 ticks, and a value of 0 or less still gets one tick of zeroed motion.
        if (--ticks <= 0) {
            LOCKED.remove(id);
        } else {
            LOCKED.put(id, ticks);
        }
    }
}
