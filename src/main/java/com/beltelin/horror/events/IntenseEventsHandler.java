/*
 * Runs three server-side scare events aimed at one player. Each combines falling block entities or
 * status effects with a PlayerLockHandler.lock call, a glitch packet, an on-screen text packet and
 * a sound at the player's position. Packets go through ModNetwork.CHANNEL with
 * PacketDistributor.PLAYER, so only the target client receives them, and sendGlitch builds the
 * glitch packet that every event sends. blockRain spawns new blocks from a fixed pool, while
 * ceilingCollapse turns existing blocks near the player into falling entities.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.GlitchTexturePacket;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.PacketDistributor;

/**
 * Интенсивные события:
 * — сверху сыплются блоки,
 * — обрушение потолка над игроком,
 * — помехи сигнала с эффектами и короткими фразами на экране.
 */
public final class IntenseEventsHandler {
    private IntenseEventsHandler() {}

    /**
     * Delegates straight to blockRain with nothing added.
     */
    public static void intensifyBlockStorm(ServerPlayer player) {
        blockRain(player);
    }

    public static void blockRain(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        var rnd = ThreadLocalRandom.current();
        // The rain centre is offset from the player's position by 14 to 19, since nextInt(6)
        // yields 0 to 5.
        BlockPos center = player.m_20183_().m_6630_(14 + rnd.nextInt(6));
        BlockState[] pool = {
                Blocks.f_49992_.m_49966_(),
                Blocks.f_49994_.m_49966_(),
                Blocks.f_50652_.m_49966_(),
                Blocks.f_50493_.m_49966_(),
                Blocks.f_50322_.m_49966_(),
        };
        // Between 55 and 79 entities are spawned, each within 6 of the centre on the x and z axes
        // and 0 to 4 on y. Each state is picked uniformly from the five-entry pool.
        int count = 55 + rnd.nextInt(25);
        for (int i = 0; i < count; i++) {
            BlockPos p = center.m_7918_(rnd.nextInt(13) - 6, rnd.nextInt(5), rnd.nextInt(13) - 6);
            BlockState state = pool[rnd.nextInt(pool.length)];
            FallingBlockEntity entity = FallingBlockEntity.m_201971_(level, p, state);
            // When m_201971_ returns null that block is skipped with no retry, so fewer than count
            // entities can appear.
            if (entity != null) {
                entity.f_31943_ = false;
                entity.m_149656_(12.0F, 80);
                // The x and z values lie in -0.075 to 0.075 and the y value in -0.60 to -0.35.
                // Every block therefore gets a negative y component and a small random sideways
                // part.
                entity.m_20334_((rnd.nextDouble() - 0.5) * 0.15, -0.35 - rnd.nextDouble() * 0.25, (rnd.nextDouble() - 0.5) * 0.15);
                level.m_7967_(entity);
            }
        }
        PlayerLockHandler.lock(player, 80);
        // MobEffectInstance durations are in ticks, so this lasts 100 ticks, and amplifier 1 is
        // the effect's second level.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1, false, false, false));
        sendGlitch(player, 2, 120, 0.85f);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§4§lОБВАЛ С НЕБА", 90));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11994_, SoundSource.HOSTILE, 2.5f, 0.45f);
    }

    public static void ceilingCollapse(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        var rnd = ThreadLocalRandom.current();
        BlockPos base = player.m_20183_();
        // The scan covers dx and dz from -2 to 2 and dy from 1 to 6 around the player's position,
        // 150 positions in all. On average about 55% of the eligible ones become entities.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 1; dy <= 6; dy++) {
                    BlockPos p = base.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(p);
                    // Skips air and unbreakable blocks, then keeps only about 55% of the rest.
                    if (state.m_60795_() || state.m_60800_(level, p) < 0 || rnd.nextFloat() > 0.55f) {
                        continue;
                    }
                    FallingBlockEntity entity = FallingBlockEntity.m_201971_(level, p, state);
                    if (entity != null) {
                        // Unlike blockRain, this sets f_31943_ to true and passes 8.0F and 40 to
                        // m_149656_. The source position is then overwritten with the
                        // Blocks.f_50016_ default state before the entity is added to the level.
                        entity.f_31943_ = true;
                        entity.m_149656_(8.0F, 40);
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                        level.m_7967_(entity);
                    }
                }
            }
        }
        PlayerLockHandler.lock(player, 60);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0, false, false, false));
        sendGlitch(player, 1, 100, 0.9f);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8§lПОТОЛОК РУШИТСЯ", 85));
        level.m_5594_(null, base, SoundEvents.f_12442_, SoundSource.HOSTILE, 2.8f, 0.35f);
    }

    public static void staticInterference(ServerPlayer player) {
        // The timings are set separately: lock gets 100, the first effect runs 140 ticks, and the
        // second runs 15 ticks at amplifier 1.
        PlayerLockHandler.lock(player, 100);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 140, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 15, 1, false, false, false));
        sendGlitch(player, 0, 160, 1.0f);
        // Two overlay packets go out one after the other in this order, with 100 and 80 as their
        // second argument.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8§kXX§r §7ПОМЕХИ СИГНАЛА §8§kXX", 100));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§c§lНЕ ТВОЙ ЭКРАН", 80));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11738_, SoundSource.HOSTILE, 2.0f, 0.2f);
    }

    /**
     * The variant, duration and intensity are passed to the client unchanged.
     */
    public static void sendGlitch(ServerPlayer player, int variant, int duration, float intensity) {
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new GlitchTexturePacket(variant, duration, intensity));
    }
}
