/*
 * Adds extra pressure to a horror event when the player's world is in its night half: a hidden
 * effect, a glitch pulse, an overlay message and, for events of tier 2 or higher, a second effect.
 */
package com.beltelin.horror.util;

import com.beltelin.horror.events.HorrorEventType;
import com.beltelin.horror.events.IntenseEventsHandler;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.network.PacketDistributor;

public final class NightBoost {

    private NightBoost() {
    }

    /**
     * Night is ticks 13000 to 23999 of each 24000-tick day; tick 0 is sunrise. For example,
     * 37000 % 24000 = 13000 counts as night.
     */
    public static boolean isNight(ServerPlayer player) {
        long time = player.m_9236_().m_46468_() % 24000L;
        return time >= 13000L;
    }

    public static void amplify(ServerPlayer player, HorrorEventType type) {
        // Daytime returns before anything is applied, so none of the boosts happen between ticks 0
        // and 12999.
        if (!isNight(player)) {
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false, true));
        IntenseEventsHandler.sendGlitch(player, 1, 120, 0.95F);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§1§lНОЧЬ §8| §7JAVA сильнее", 70));
        // The tier comes from EventTiers, so the extra 80-tick effect applies only to types it
        // ranks 2 or above.
        if (EventTiers.tierFor(type) >= 2) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 0, false, false, true));
        }
    }
}
