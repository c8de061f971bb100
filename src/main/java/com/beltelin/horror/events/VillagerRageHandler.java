/*
 * Turns up to ten living villagers near a player into zombie villagers that copy each villager's
 * type and profession and target that player. With no villager nearby, it spawns six plain ones in
 * a ring around the player instead. Each spawn is handed to EventCleanupHandler with a 900-tick
 * limit. The player then gets an overlay packet, a text message and a sound.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraftforge.network.PacketDistributor;

public final class VillagerRageHandler {
    private VillagerRageHandler() {
    }

    public static void start(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        List<Villager> villagers = level.m_6443_(Villager.class, player.m_20191_().m_82400_(40.0),
            v -> v.m_6084_() && !v.m_213877_());
        ThreadLocalRandom r = ThreadLocalRandom.current();
        int count = 0;
        if (!villagers.isEmpty()) {
            for (Villager villager : villagers) {
                // Spawns stop at ten however many villagers the search returns, and the list order
                // decides which ones are used.
                if (count >= 10) {
                    break;
                }
                spawnAngry(level, player, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                    villager.m_7141_().m_35560_(), villager.m_7141_().m_35571_());
                count++;
            }
        } else {
            for (int i = 0; i < 6; i++) {
                // Each fallback spawn sits at a random angle and a distance in [6, 14) from the
                // player on the x/z plane, at the player's own y. For example, angle 0 and a roll
                // of 0.5 give dist 10, so x grows by 10 and z stays unchanged.
                double angle = r.nextDouble() * Math.PI * 2.0D;
                double dist = 6.0D + r.nextDouble() * 8.0D;
                spawnAngry(level, player,
                    player.m_20185_() + Math.cos(angle) * dist,
                    player.m_20186_(),
                    player.m_20189_() + Math.sin(angle) * dist,
                    VillagerType.f_35821_,
                    VillagerProfession.f_35590_);
                count++;
            }
        }
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new OverlayTextPacket("§e§lЖИТЕЛИ §c§lНАПАЛИ", 90));
        player.m_5661_(Component.m_237113_("§c§oони смотрели молча. потом пошли"), true);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.HOSTILE, 2.0F, 0.4F);
    }

    private static void spawnAngry(ServerLevel level, ServerPlayer player, double x, double y, double z,
                                   VillagerType type, VillagerProfession profession) {
        ZombieVillager mob = EntityType.f_20530_.m_20615_(level);
        // A null from m_20615_ skips this spawn, and nothing is tracked for cleanup.
        if (mob == null) {
            return;
        }
        mob.m_7678_(x, y, z, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        // The last VillagerData argument is fixed at 1 for every spawn, whatever the source
        // villager held.
        mob.m_34375_(new VillagerData(type, profession, 1));
        mob.m_6593_(Component.m_237113_("§7житель"));
        mob.m_20340_(false);
        // m_6710_ receives the triggering player, so every mob from one call points at the same
        // player.
        mob.m_6710_(player);
        mob.m_21530_();
        level.m_7967_(mob);
        // Cleanup removes the mob after 900 ticks, so stray mobs do not persist after the event.
        EventCleanupHandler.trackEntity(player, mob, 900);
    }
}
