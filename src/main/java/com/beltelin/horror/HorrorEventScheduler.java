/*
 * Server-side per-player timer for random horror events. On login it loads progress, sends intro
 * overlay text and the event counter, and schedules the first event 1200–2400 ticks ahead. Each
 * player tick compares the deadline with the current m_46467_ value. When the deadline passes it
 * runs either FINAL_EVENT, once all events are seen, or a random pick, then reschedules. Two
 * in-memory maps keyed by player UUID hold the next deadline and the earliest point music may
 * start; both are dropped on logout after progress is saved.
 */
package com.beltelin.horror;

import com.beltelin.horror.events.HorrorEventExecutor;
import com.beltelin.horror.events.HorrorEventProgress;
import com.beltelin.horror.events.HorrorEventType;
import com.beltelin.horror.events.LoreQuestHandler;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;
import com.beltelin.horror.network.SyncEventCounterPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public final class HorrorEventScheduler {

    /**
     * Delay bounds in ticks at 20 per second: 1200 (one minute) to 2400 (two minutes).
     */
    private static final int MIN_EVENT_TICKS = 20 * 60;
    private static final int MAX_EVENT_TICKS = 20 * 120;
    /**
     * After tryStartMusic succeeds, 6000 ticks (five minutes) must pass before canPlayMusic
     * returns true again.
     */
    private static final int MUSIC_COOLDOWN_TICKS = 20 * 300;

    /**
     * Entries are added at login or on the first tick without a deadline, and removed at logout.
     */
    private static final Map<UUID, Long> NEXT_EVENT_AT = new HashMap<>();
    private static final Map<UUID, Long> MUSIC_AVAILABLE_AT = new HashMap<>();

    private HorrorEventScheduler() {
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Loaded first so every HorrorEventProgress query below sees this player's progress.
        HorrorEventProgress.load(player);
        // A finished good ending skips the intro, the quest step and the scheduling, so no
        // deadline is set here.
        if (HorrorEventProgress.isGoodEndingComplete(player)) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket("§a§lSAFE MODE: мир очищен", 100));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncEventCounterPacket(HorrorEventProgress.seenCount(player),
                            HorrorEventProgress.totalEvents()));
            return;
        }

        // Intro text and the quest step are sent only while the final event is not yet marked
        // triggered.
        if (!HorrorEventProgress.hasFinalTriggered(player)) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket("§4§lчто-то не так с этим миром", 100));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket("§7лезет из сейва в сейв", 100));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket("§7найди §f5 записок §7до конца. без них — только плохой финал", 140));
            if (HorrorEventProgress.loreNoteCount(player) > 0) {
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new OverlayTextPacket("§dЗаписок: §f"
                        + HorrorEventProgress.loreNoteCount(player) + "§7/§f5", 80));
            }
            LoreQuestHandler.tryAdvanceQuest(player);
        }

        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncEventCounterPacket(HorrorEventProgress.seenCount(player),
                        HorrorEventProgress.totalEvents()));

        // Music is allowed right after login: its availability is set to the current m_46467_
        // value, not ahead of it.
        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        scheduleNext(id, now + randomEventDelayTicks());
        MUSIC_AVAILABLE_AT.put(id, now);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Progress is saved only for server players, but both map removals run for any entity;
            // removing a missing key does nothing.
            HorrorEventProgress.save(serverPlayer);
        }
        UUID id = event.getEntity().m_20148_();
        NEXT_EVENT_AT.remove(id);
        MUSIC_AVAILABLE_AT.remove(id);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        if (!(event.player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // While events are stopped, no deadline is created or consumed.
        if (HorrorEventProgress.areEventsStopped(serverPlayer)) {
            return;
        }

        UUID id = serverPlayer.m_20148_();
        Long nextAt = NEXT_EVENT_AT.get(id);
        // With no deadline yet, one is set and nothing fires on this tick.
        if (nextAt == null) {
            scheduleNext(id, serverPlayer.m_9236_().m_46467_() + randomEventDelayTicks());
            return;
        }

        if (serverPlayer.m_9236_().m_46467_() < nextAt) {
            return;
        }

        // Once every event has been seen, the due slot runs FINAL_EVENT instead of a random pick,
        // for as long as hasFinalTriggered returns false.
        if (HorrorEventProgress.hasSeenAll(serverPlayer)
                && !HorrorEventProgress.hasFinalTriggered(serverPlayer)) {
            BeltelinHorrorMod.LOGGER.warn("FINAL horror event for {}", serverPlayer.m_36316_().getName());
            HorrorEventExecutor.execute(serverPlayer, HorrorEventType.FINAL_EVENT);
            scheduleNext(id, serverPlayer.m_9236_().m_46467_() + randomEventDelayTicks());
            return;
        }

        // Re-roll a few times if music was picked while it is still on cooldown
        HorrorEventType type = HorrorEventExecutor.pickRandom(serverPlayer);
        // One initial pick plus at most 8 re-rolls; if every pick is MUSIC during the cooldown,
        // MUSIC is still executed.
        for (int attempt = 0; attempt < 8; attempt++) {
            if (type != HorrorEventType.MUSIC || canPlayMusic(serverPlayer)) {
                break;
            }
            type = HorrorEventExecutor.pickRandom(serverPlayer);
        }

        BeltelinHorrorMod.LOGGER.info("Horror event {} for {} ({}/{})",
                type,
                serverPlayer.m_36316_().getName(),
                HorrorEventProgress.seenCount(serverPlayer),
                HorrorEventProgress.totalEvents());
        HorrorEventExecutor.execute(serverPlayer, type);
        // The delay counts from the current value after the event runs, so each event is followed
        // by a fresh 1200–2400 tick wait.
        scheduleNext(id, serverPlayer.m_9236_().m_46467_() + randomEventDelayTicks());
    }

    private static void scheduleNext(UUID playerId, long gameTime) {
        NEXT_EVENT_AT.put(playerId, gameTime);
    }

    private static int randomEventDelayTicks() {
        // nextInt(2400 - 1200 + 1) yields 0..1200, so the result spans 1200..2400 inclusive.
        return MIN_EVENT_TICKS + ThreadLocalRandom.current().nextInt(MAX_EVENT_TICKS - MIN_EVENT_TICKS + 1);
    }

    public static boolean canPlayMusic(ServerPlayer player) {
        Long availableAt = MUSIC_AVAILABLE_AT.get(player.m_20148_());
        // A player with no entry, such as one removed at logout, counts as free to play music.
        return availableAt == null || player.m_9236_().m_46467_() >= availableAt;
    }

    /**
     * Checks and claims in one call: on success the cooldown starts at once, so a second call on
     * the same tick returns false.
     */
    public static boolean tryStartMusic(ServerPlayer player) {
        if (!canPlayMusic(player)) {
            return false;
        }
        MUSIC_AVAILABLE_AT.put(player.m_20148_(), player.m_9236_().m_46467_() + MUSIC_COOLDOWN_TICKS);
        return true;
    }
}
