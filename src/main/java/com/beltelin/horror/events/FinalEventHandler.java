/*
 * Runs the ending sequence of the horror events for one player and picks the good or bad outcome
 * from the lore-note progress kept by HorrorEventProgress. The bad ending spawns a ring of primed
 * TNT, sends the client a shutdown packet and stores a ban time in BAN_AT, which the per-tick
 * handler checks until that game time is reached, then marks the world banned and disconnects the
 * player. The good ending places a reward chest and records that state instead. On login, the
 * saved progress is loaded and a player already marked banned is disconnected again.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.FinalShutdownPacket;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;
import com.beltelin.horror.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public final class FinalEventHandler {
    /**
     * Fuse given to every spawned TNT, so all of them go off 160 ticks after the ending starts.
     */
    private static final int TNT_FUSE_TICKS = 160;
    /**
     * Extra wait after the fuse runs out before the ban fires: 160 + 60 = 220 ticks after the
     * ending starts.
     */
    private static final int BAN_DELAY_AFTER_FUSE_TICKS = 60;
    /**
     * Game time at which each player's ban fires, keyed by player UUID; held only in memory and
     * emptied per player by onPlayerTick.
     */
    private static final Map<UUID, Long> BAN_AT = new HashMap<>();

    private FinalEventHandler() {
    }

    /**
     * Players holding every lore note get the good ending, and all others get the bad one; each
     * branch marks the final event as triggered.
     */
    public static void execute(ServerPlayer player) {
        if (HorrorEventProgress.hasAllLoreNotes(player)) {
            executeGoodEnding(player);
            return;
        }

        executeBadEnding(player);
    }

    private static void executeBadEnding(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Holds the player in place for 240 ticks, which covers the 220-tick wait until the ban
        // fires.
        PlayerLockHandler.lock(player, 240);
        player.m_20256_(Vec3.f_82478_);

        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OverlayTextPacket("§4§lВЫЙДИ ИЗ ЭТОГО МИРА НАВСЕГДА", 120));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OverlayTextPacket("§7Собрано записок: " + HorrorEventProgress.loreNoteCount(player) + "/5. Смотри взрывы...", 100));
        player.m_213846_(Component.m_237113_("§4§l§nВЫЙДИ ИЗ ЭТОГО МИРА НАВСЕГДА"));
        player.m_5661_(Component.m_237113_("§4§lВЗРЫВЫ НАЧИНАЮТСЯ"), true);
        level.m_5594_(null, player.m_20183_(), ModSounds.HORROR_FINAL.get(), SoundSource.HOSTILE, 3.0F, 0.5F);

        // Primed TNT on a 4-block grid inside a circle around the player
        BlockPos center = player.m_20183_();
        int ringRadius = 50;
        // The offsets run from -50 to 50 in steps of 4 (-50, -46, ..., -2, 2, ..., 50), so 26
        // values per axis and no TNT at offset 0. The circle test drops the corners: x=50, z=2
        // gives 2504 > 2500 and is skipped, while x=46, z=18 gives 2440 and is kept.
        for (int x = -ringRadius; x <= ringRadius; x += 4) {
            for (int z = -ringRadius; z <= ringRadius; z += 4) {
                if (x * x + z * z > ringRadius * ringRadius) continue;
                PrimedTnt tnt = EntityType.f_20515_.m_20615_(level);
                // A failed entity creation only skips that grid cell, and the rest of the ring
                // still spawns.
                if (tnt == null) continue;
                tnt.m_7678_(center.m_123341_() + x + 0.5, center.m_123342_() + 0.2, center.m_123343_() + z + 0.5, 0.0F, 0.0F);
                tnt.m_32085_(TNT_FUSE_TICKS);
                level.m_7967_(tnt);
            }
        }

        // The ban time is absolute level game time, so onPlayerTick compares it directly against
        // the same clock.
        long now = level.m_46467_();
        BAN_AT.put(player.m_20148_(), now + TNT_FUSE_TICKS + BAN_DELAY_AFTER_FUSE_TICKS);
        // The client gets a 260-tick countdown (160 + 60 + 40), which ends 40 ticks after the
        // server-side ban fires.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FinalShutdownPacket(TNT_FUSE_TICKS + BAN_DELAY_AFTER_FUSE_TICKS + 40));
        HorrorEventProgress.markFinalTriggered(player);
    }

    private static void executeGoodEnding(ServerPlayer player) {
        ServerLevel level = player.m_284548_();

        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OverlayTextPacket("§a§lПРАВДА СОБРАНА // GOOD ENDING", 160));
        player.m_213846_(Component.m_237113_("§aПять записок сложились в ключ. JAVA отпускает мир."));
        player.m_213846_(Component.m_237113_("§aСобытия больше не будут происходить. Награда выдана."));

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.MASTER, 2.0F, 1.1F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215671_, SoundSource.MASTER, 1.8F, 1.0F);
        level.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 80, 2.0, 1.0, 2.0, 0.02);

        spawnRewardChest(player);
        // The good-ending flag is set before the final-triggered flag, both through
        // HorrorEventProgress.
        HorrorEventProgress.markGoodEnding(player);
        HorrorEventProgress.markFinalTriggered(player);
    }

    private static void spawnRewardChest(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos pos = player.m_20183_();
        // Uses the player's own block if it is air; otherwise it moves up one block, and up one
        // more if that block is not air either. The chest is placed at the result even when that
        // block is still occupied.
        BlockPos chestPos = level.m_8055_(pos).m_60795_() ? pos : pos.m_7494_();
        if (!level.m_8055_(chestPos).m_60795_()) {
            chestPos = chestPos.m_7494_();
        }

        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        // If no chest block entity exists after placement, the method returns without giving loot
        // or sending the message.
        if (!(level.m_7702_(chestPos) instanceof ChestBlockEntity chest)) {
            return;
        }

        ItemStack[] loot = new ItemStack[]{
                new ItemStack(Items.f_42415_, 24),
                new ItemStack(Items.f_42616_, 32),
                new ItemStack(Items.f_42417_, 48),
                new ItemStack(Items.f_42416_, 64),
                new ItemStack(Items.f_42418_, 2),
                new ItemStack(Items.f_42437_, 4),
                new ItemStack(Items.f_42612_, 32)
        };

        // The seven stacks go into slots 0 to 6 in array order.
        for (int i = 0; i < loot.length; i++) {
            chest.m_6836_(i, loot[i]);
        }

        player.m_213846_(Component.m_237113_("§6§lСундук с наградой появился рядом с тобой!"));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the logical server is handled, and the instanceof check yields the
        // ServerPlayer needed for networking and disconnecting.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().m_5776_()) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        Long banAt = BAN_AT.get(player.m_20148_());
        if (banAt == null) {
            return;
        }
        // Nothing happens until level game time reaches the stored value, so the ban fires on the
        // first server tick at or after now + 220.
        if (player.m_9236_().m_46467_() < banAt) {
            return;
        }

        // The entry is removed first so the ban runs once per scheduled time.
        BAN_AT.remove(player.m_20148_());
        String line = "§4Оно было быстрее тебя.";
        player.m_213846_(Component.m_237113_(line));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket(line, 120));
        // The banned flag is written before the disconnect, so the login handler can refuse the
        // player on later joins.
        HorrorEventProgress.markWorldBanned(player);
        player.f_8906_.m_9942_(Component.m_237113_("§4Ты забанен в этом мире"));
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Progress must be loaded before isWorldBanned is read, or the check would see stale or
        // empty state.
        HorrorEventProgress.load(player);
        if (HorrorEventProgress.isWorldBanned(player)) {
            player.f_8906_.m_9942_(Component.m_237113_("§4Этот мир закрыл тебе доступ"));
        }
    }
}
