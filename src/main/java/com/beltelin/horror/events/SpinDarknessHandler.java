/*
 * Moves a player around a circle of RADIUS blocks centred on where they stood at start, turning
 * their view with the motion, for DURATION ticks. start records the centre and locks the player
 * through PlayerLockHandler for the same span. It also applies a MobEffectInstance of that length
 * and sends StartSpinDarknessPacket with the duration and centre to that player. onPlayerTick then
 * repositions them on each player tick where m_5776_ is false, and unlocks them when the count
 * hits zero.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.StartSpinDarknessPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Spins the player in a circle around their starting position under darkness for {@link #DURATION} ticks.
 */
public final class SpinDarknessHandler {

    /**
     * 240 ticks, which is 12 seconds at 20 ticks per second.
     */
    public static final int DURATION = 12 * 20;
    private static final double RADIUS = 3.0;
    /**
     * Radians per tick. Over 240 ticks the angle reaches 28.8, about 4.6 full turns.
     */
    private static final double ANGULAR_SPEED = 0.12;

    private static final Map<UUID, SpinState> ACTIVE = new HashMap<>();

    private SpinDarknessHandler() {
    }

    public static void start(ServerPlayer player) {
        UUID id = player.m_20148_();
        double cx = player.m_20185_();
        double cy = player.m_20186_();
        double cz = player.m_20189_();
        ACTIVE.put(id, new SpinState(DURATION, cx, cy, cz, 0.0));
        PlayerLockHandler.lock(player, DURATION);
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, DURATION, 0, false, false, false));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new StartSpinDarknessPacket(DURATION, cx, cy, cz));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        SpinState state = ACTIVE.get(event.player.m_20148_());
        if (state == null) {
            return;
        }
        // The state lookup runs first, so a player that isn't a ServerPlayer keeps its entry and
        // countdown untouched.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        state.angle += ANGULAR_SPEED;
        // On the first tick, angle 0.12 gives x ≈ centerX + 2.98 and z ≈ centerZ + 0.36. Y stays
        // at the start height.
        double x = state.centerX + RADIUS * Math.cos(state.angle);
        double z = state.centerZ + RADIUS * Math.sin(state.angle);
        player.m_6021_(x, state.centerY, z);
        player.m_20256_(Vec3.f_82478_);
        // Yaw follows the angle plus 90 degrees. Pitch swings between -32 and 32 at 1.7 times the
        // turn rate.
        float yaw = (float) Math.toDegrees(state.angle) + 90.0f;
        float pitch = (float) (32.0 * Math.sin(state.angle * 1.7));
        player.m_146922_(yaw);
        player.m_5616_(yaw);
        player.m_146926_(pitch);
        state.ticksLeft--;
        if (state.ticksLeft <= 0) {
            // The lock has the same 240-tick length, and clearing it here ends it on this exact
            // tick as well.
            PlayerLockHandler.unlock(player.m_20148_());
            ACTIVE.remove(player.m_20148_());
        }
    }

    private static final class SpinState {
        private final double centerX;
        private final double centerY;
        private final double centerZ;
        private int ticksLeft;
        private double angle;

        private SpinState(int ticksLeft, double centerX, double centerY, double centerZ, double angle) {
            this.ticksLeft = ticksLeft;
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            this.angle = angle;
        }
    }
}
