/*
 * Spawns a ring of up to 12 skeletons around a player and sets their speed and attack attributes.
 * Each server tick drives them at that player, dealing damage when one comes within HIT_DISTANCE.
 * start stores a RushState only if at least one skeleton spawned, recording the player's Y so
 * onServerTick can punish climbing with damage, a message and an overlay packet. The rush ends on
 * the first contact tick, when no skeleton passes the liveness checks, after MAX_TICKS, or when
 * the player is gone. Every ending despawns the remaining skeletons and sends
 * StopScreamerMusicPacket.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;
import com.beltelin.horror.network.StopScreamerMusicPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Skeletons spawn in a ring around the player and rush them, hurting on contact.
 * Climbing above the starting height is punished.
 */
public final class SkeletonRushHandler {

    /**
     * 400 ticks, which is 20 seconds at 20 ticks per second.
     */
    private static final int MAX_TICKS = 20 * 20;
    /**
     * Used both as the skeletons' attack attribute and as the damage each in-range skeleton deals
     * on a contact tick.
     */
    private static final float ATTACK_DAMAGE = 4.0f;
    private static final double SPAWN_RADIUS = 10.0;
    private static final double HIT_DISTANCE = 2.5;
    private static final int SKELETON_COUNT = 12;

    private static final Map<UUID, RushState> ACTIVE = new HashMap<>();

    private SkeletonRushHandler() {
    }

    public static void start(ServerPlayer player) {
        List<Skeleton> skeletons = spawnRing(player.m_284548_(), player);
        if (skeletons.isEmpty()) {
            return;
        }
        // spawnY fixes the height reference for the climb check. climbCooldown starts at 0, so the
        // first climb is punished at once. A repeat start for the same player replaces the entry.
        ACTIVE.put(player.m_20148_(), new RushState(player, skeletons, MAX_TICKS, player.m_20186_(), 0));
    }

    private static List<Skeleton> spawnRing(ServerLevel level, ServerPlayer player) {
        List<Skeleton> skeletons = new ArrayList<>();
        double px = player.m_20185_();
        double pz = player.m_20189_();
        for (int i = 0; i < SKELETON_COUNT; i++) {
            // Skeletons are spaced every 30 degrees. For example, i = 3 gives angle π/2, so that
            // skeleton's column is round(px), round(pz + 10).
            double angle = 2.0 * Math.PI * i / SKELETON_COUNT;
            int sx = (int) Math.round(px + SPAWN_RADIUS * Math.cos(angle));
            int sz = (int) Math.round(pz + SPAWN_RADIUS * Math.sin(angle));
            // The Y comes from the column's heightmap rather than the 0 passed here. Leaves don't
            // count for this heightmap type.
            BlockPos ground = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(sx, 0, sz));
            Skeleton skeleton = EntityType.f_20524_.m_20615_(level);
            // A null entity is skipped, so fewer than 12 skeletons can spawn and the list can be
            // empty.
            if (skeleton == null) {
                continue;
            }
            skeleton.m_7678_(ground.m_123341_() + 0.5, ground.m_123342_() + 1, ground.m_123343_() + 0.5,
                    (float) Math.toDegrees(angle) + 180.0f, 0.0f);
            skeleton.m_21530_();
            skeleton.m_6593_(Component.m_237113_("§8§l???"));
            skeleton.m_20340_(false);
            AttributeInstance speed = skeleton.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                speed.m_22100_(0.58D);
            }
            AttributeInstance damage = skeleton.m_21051_(Attributes.f_22281_);
            if (damage != null) {
                damage.m_22100_(ATTACK_DAMAGE);
            }
            skeleton.m_6710_(player);
            level.m_7967_(skeleton);
            skeletons.add(skeleton);
        }
        return skeletons;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, RushState>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            RushState state = it.next().getValue();
            ServerPlayer player = state.player();
            if (player == null || player.m_213877_()) {
                despawnAll(state.skeletons());
                stopMusic(player);
                it.remove();
                continue;
            }
            state.ticksLeft--;
            boolean hitPlayer = false;
            boolean anyAlive = false;
            for (Skeleton skeleton : state.skeletons()) {
                if (!skeleton.m_6084_() || skeleton.m_213877_()) {
                    continue;
                }
                anyAlive = true;
                skeleton.m_6710_(player);
                skeleton.m_21573_().m_5624_(player, 1.9D);
                // Every skeleton within range hits in the same tick, so three in range deal 12
                // damage before the rush ends below.
                if (skeleton.m_20270_(player) <= HIT_DISTANCE) {
                    player.m_6469_(player.m_269291_().m_269333_(skeleton), ATTACK_DAMAGE);
                    hitPlayer = true;
                }
            }
            // Punish the player for climbing above the starting height
            if (player.m_20186_() > state.spawnY + 1.2 && state.climbCooldown <= 0) {
                player.m_6469_(player.m_269291_().m_269425_(), 4.0f);
                player.m_213846_(Component.m_237113_("§4NOWHERE TO RUN"));
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new OverlayTextPacket("§4NOWHERE TO RUN", 60));
                // The else branch counts down only when no punishment fires, so a player who stays
                // high is punished every 26 ticks. The cooldown is set to 25, counts back to 0
                // over 25 ticks, and the next tick punishes again.
                state.climbCooldown = 25;
            } else if (state.climbCooldown > 0) {
                state.climbCooldown--;
            }
            // Ending on hitPlayer means a rush stops after its first contact tick.
            if (hitPlayer || !anyAlive || state.ticksLeft <= 0) {
                despawnAll(state.skeletons());
                stopMusic(player);
                it.remove();
            }
        }
    }

    /**
     * Skeletons already removed are skipped. The rest have their name cleared and m_20340_(false)
     * applied before m_146870_.
     */
    private static void despawnAll(List<Skeleton> skeletons) {
        for (Skeleton skeleton : skeletons) {
            if (skeleton == null || skeleton.m_213877_()) {
                continue;
            }
            skeleton.m_6593_(null);
            skeleton.m_20340_(false);
            skeleton.m_146870_();
        }
    }

    private static void stopMusic(ServerPlayer player) {
        if (player == null) {
            return;
        }
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StopScreamerMusicPacket());
    }

    private static final class RushState {
        private final ServerPlayer player;
        private final List<Skeleton> skeletons;
        private int ticksLeft;
        private final double spawnY;
        private int climbCooldown;

        private RushState(ServerPlayer player, List<Skeleton> skeletons, int ticksLeft, double spawnY, int climbCooldown) {
            this.player = player;
            this.skeletons = skeletons;
            this.ticksLeft = ticksLeft;
            this.spawnY = spawnY;
            this.climbCooldown = climbCooldown;
        }

        private ServerPlayer player() {
            return player;
        }

        private List<Skeleton> skeletons() {
            return skeletons;
        }
    }
}
