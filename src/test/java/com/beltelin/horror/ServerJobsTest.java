/*
 * End-to-end tests of the server side as loaded by TestHost: registrations and the network
 * channel, the title screen, join messages, the scheduler, the operator command, and each family
 * of events. Each test places its player in an unused strip of the world through move, which bumps
 * a static region counter, so blocks and entities left by one step never reach another. The
 * assertions read back frames and overlays drawn by the test client, packets delivered on
 * ModNetwork.CHANNEL after a recorded index, sounds played in the level, and counts of matching
 * blocks in a box. Each test's players are collected in a list and leave afterwards.
 */
package com.beltelin.horror;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltelin.horror.client.EventCounterClient;
import com.beltelin.horror.client.GlitchOverlayClient;
import com.beltelin.horror.client.HelpChatController;
import com.beltelin.horror.client.HotbarThoughtClient;
import com.beltelin.horror.client.MainMenuClient;
import com.beltelin.horror.events.BodySnatchHandler;
import com.beltelin.horror.events.EventCleanupHandler;
import com.beltelin.horror.events.FinalEventHandler;
import com.beltelin.horror.events.FloorFallHandler;
import com.beltelin.horror.events.HorrorEventProgress;
import com.beltelin.horror.events.HorrorEventType;
import com.beltelin.horror.events.JavaRepairHandler;
import com.beltelin.horror.events.LoreQuestHandler;
import com.beltelin.horror.events.MobMarchHandler;
import com.beltelin.horror.events.NightfallHandler;
import com.beltelin.horror.events.PlayerLockHandler;
import com.beltelin.horror.events.SkeletonRushHandler;
import com.beltelin.horror.events.SpinDarknessHandler;
import com.beltelin.horror.events.TeleportChainHandler;
import com.beltelin.horror.events.TimeFractureHandler;
import com.beltelin.horror.events.WorldBorderHandler;
import com.beltelin.horror.network.GlitchTexturePacket;
import com.beltelin.horror.network.HotbarThoughtPacket;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.PlayGlitchMusicPacket;
import com.beltelin.horror.network.PlayScreamerMusicPacket;
import com.beltelin.horror.network.PlaySfxMp3Packet;
import com.beltelin.horror.network.StopGlitchMusicPacket;
import com.beltelin.horror.network.StopScreamerMusicPacket;
import com.beltelin.horror.network.SyncEventCounterPacket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The server side, one test each, through the mod as the host loads it. */
class ServerJobsTest {
    private static final MinecraftServer SERVER = TestHost.SERVER;
    /**
     * Static because JUnit makes a new instance for each test; sharing it means no two calls to
     * move ever reuse an x strip.
     */
    private static int region;
    /**
     * Players this test joined, including rejoined copies, so leave can remove them all.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    @AfterEach
    void leave() {
        players.forEach(SERVER::leave);
    }

    @Test
    void modLoads() {
        // Keeps only the path part of each sound registered under the brokenjava namespace.
        Set<String> sounds = ForgeRegistries.SOUND_EVENTS.getEntries().keySet().stream()
                .filter(id -> id.getNamespace().equals("brokenjava"))
                .map(id -> id.getPath()).collect(Collectors.toSet());
        assertEquals(Set.of("horror_scream", "horror_whisper", "horror_drone", "horror_static",
                "horror_heartbeat", "horror_glitch", "horror_final"), sounds);
        // The cast gives access to getRegistered, the list of what is subscribed to the Forge bus.
        List<Object> onBus = ((EventBus) MinecraftForge.EVENT_BUS).getRegistered();
        assertTrue(onBus.containsAll(List.of(HorrorEventScheduler.class, ModCommands.class,
                TeleportChainHandler.class, FloorFallHandler.class, MobMarchHandler.class, PlayerLockHandler.class,
                SpinDarknessHandler.class, NightfallHandler.class, SkeletonRushHandler.class,
                TimeFractureHandler.class, JavaRepairHandler.class, EventCleanupHandler.class,
                FinalEventHandler.class, BodySnatchHandler.class, WorldBorderHandler.class, LoreQuestHandler.class,
                ClientEvents.class, HelpChatController.class, EventCounterClient.class, GlitchOverlayClient.class,
                HotbarThoughtClient.class, MainMenuClient.class)));
        assertEquals("brokenjava:main", ModNetwork.CHANNEL.getName().toString());
        assertEquals("12", ModNetwork.CHANNEL.getProtocolVersion());
        assertTrue(ModNetwork.CHANNEL.acceptsOwnVersion());
        // The channel holds 21 distinct message classes, with 20 as the highest id.
        assertEquals(21, new HashSet<>(ModNetwork.CHANNEL.getMessages().values()).size());
        assertEquals(20, Collections.max(ModNetwork.CHANNEL.getMessages().keySet()));
    }

    @Test
    void titleScreen() {
        ServerPlayer p = fresh();
        TestHost.run(1);
        // While a player is in the world, the title text is not drawn.
        assertFalse(TestHost.client().lastFrame().texts().contains("§4§lBROKEN JAVA"));
        SERVER.leave(p);
        // One tick after leaving, the title screen and its subtitle are drawn.
        TestHost.run(1);
        List<String> drawn = TestHost.client().lastFrame().texts();
        assertTrue(drawn.contains("§4§lBROKEN JAVA"));
        assertTrue(drawn.contains("§8§k##§r §7infected build §8§k##"));
    }

    @Test
    void joining() {
        ServerPlayer p = fresh();
        List<String> intro = List.of("§4§lчто-то не так с этим миром", "§7лезет из сейва в сейв",
                "§7найди §f5 записок §7до конца. без них — только плохой финал");
        // The overlays hold exactly the three intro lines and no notes line while no notes are
        // collected.
        assertEquals(intro, overlays());
        TestHost.run(1);
        assertTrue(TestHost.client().lastFrame().texts().contains("§8События: §f0§7/§f64"));

        HorrorEventProgress.collectLoreNote(p, LoreQuestHandler.LoreNote.ONE);
        HorrorEventProgress.collectLoreNote(p, LoreQuestHandler.LoreNote.TWO);
        p = rejoin(p);
        List<String> withNotes = new ArrayList<>(intro);
        // With two notes collected, the notes line with 2/5 is added after the intro.
        withNotes.add("§dЗаписок: §f2§7/§f5");
        assertEquals(withNotes, overlays());

        HorrorEventProgress.markGoodEnding(p);
        p = rejoin(p);
        // After the good ending, the intro is replaced by a single SAFE MODE line.
        assertEquals(List.of("§a§lSAFE MODE: мир очищен"), overlays());

        HorrorEventProgress.markWorldBanned(p);
        p = rejoin(p);
        assertTrue(p.getReceived().contains("[kick] §4Этот мир закрыл тебе доступ"));
        // A banned player is kicked on rejoin and can no longer be found in the player list by
        // UUID.
        assertNull(SERVER.m_6846_().m_11259_(p.m_20148_()));
    }

    @Test
    void scheduledEvents() {
        // Three players cover three cases: one who has seen every event, one who finished with the
        // good ending, and one who is fresh.
        ServerPlayer seenAll = fresh();
        for (HorrorEventType type : HorrorEventType.values()) {
            HorrorEventProgress.markSeen(seenAll, type);
        }
        ServerPlayer finished = fresh();
        HorrorEventProgress.markGoodEnding(finished);
        ServerPlayer p = fresh();
        // After 2401 ticks, the fresh player has exactly one numbered event overlay.
        TestHost.run(2401);
        assertEquals(List.of("§8§lСОБЫТИЕ № §f1"),
                overlays().stream().filter(s -> s.contains("СОБЫТИЕ")).collect(Collectors.toList()));
        assertEquals(1, HorrorEventProgress.seenCount(p));
        // The player who has seen every event gets the final message instead.
        assertTrue(seenAll.getReceived().contains("[chat] §4§l§nВЫЙДИ ИЗ ЭТОГО МИРА НАВСЕГДА"));
        // The finished player is skipped entirely: nothing is marked seen and the final is not
        // triggered.
        assertEquals(0, HorrorEventProgress.seenCount(finished));
        assertFalse(HorrorEventProgress.hasFinalTriggered(finished));
    }

    @Test
    void operatorCommand() {
        ServerPlayer p = fresh();
        List<String> names = SERVER.suggest(p, 2, "brokenjavaevent ");
        // At permission level 2 the suggestions list 65 names, one per HorrorEventType in lower
        // case.
        assertEquals(65, names.size());
        assertEquals(Arrays.stream(HorrorEventType.values()).map(t -> t.name().toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet()), new HashSet<>(names));
        assertTrue(SERVER.suggest(p, 1, "brokenjavaevent ").isEmpty());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Command replies go to System.out, so it is captured here and restored in the finally
        // block even if an assertion fails.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // At level 1 the command returns 0. At level 2 it returns 1. An unknown name returns
            // 0, and so does a null source.
            assertEquals(0, SERVER.runCommand(p, 1, "brokenjavaevent sign_glitch"));
            assertEquals(1, SERVER.runCommand(p, 2, "brokenjavaevent sign_glitch"));
            assertEquals(0, TestHost.command(p, "brokenjavaevent no_such"));
            assertEquals(0, SERVER.runCommand(null, 4, "brokenjavaevent sign_glitch"));
        } finally {
            System.setOut(out);
        }
        String answers = printed.toString(StandardCharsets.UTF_8);
        assertTrue(answers.contains("[command] Запущен эвент: SIGN_GLITCH"));
        assertTrue(answers.contains("[command] Неизвестный эвент: no_such"));
        assertTrue(answers.contains("[command] Команда только для игрока."));
        // Only the level-2 run reached the player, so the SIGNAL LOST line appears once.
        assertEquals(1, Collections.frequency(p.getReceived(), "[chat] §8§k#### §7SIGNAL LOST §8§k####"));
    }

    @Test
    void eventBookkeeping() {
        ServerPlayer p = fresh();
        ServerLevel level = p.m_284548_();
        // With the time at 1000, the first four events leave the player without effect f_216964_.
        // The fifth runs at 18000, and afterwards the effect is present.
        level.m_8615_(1000);
        int from = ModNetwork.CHANNEL.getDelivered().size();
        int sounds = level.getPlayedSounds().size();
        for (String event : List.of("sign_glitch", "cave_ore_whisper", "cave_echo_step", "virus_title_hijack")) {
            TestHost.command(p, "brokenjavaevent " + event);
        }
        assertFalse(p.hasEffect(MobEffects.f_216964_));
        level.m_8615_(18000);
        TestHost.command(p, "brokenjavaevent cave_ceiling_drip");
        TestHost.run(1);

        for (int i = 1; i <= 5; i++) {
            // Each of the five events shows its own numbered overlay, from 1 to 5.
            assertTrue(overlays().contains("§8§lСОБЫТИЕ № §f" + i));
        }
        // Only sounds played after the recorded index count: one brokenjava sound per event.
        assertEquals(5, level.getPlayedSounds().subList(sounds, level.getPlayedSounds().size()).stream()
                .filter(s -> s.startsWith("brokenjava:")).count());
        List<Object> sent = ModNetwork.CHANNEL.getDelivered().subList(from, ModNetwork.CHANNEL.getDelivered().size());
        assertEquals(5, sent.stream().filter(PlaySfxMp3Packet.class::isInstance).count());
        assertEquals(5, sent.stream().filter(HotbarThoughtPacket.class::isInstance).count());
        assertEquals(5, sent.stream().filter(SyncEventCounterPacket.class::isInstance).count());
        // Each event sends one SFX packet, one hotbar thought and one counter sync, and at least
        // one glitch packet. Six or more glitch packets means at least one event sent more than
        // one.
        assertTrue(sent.stream().filter(GlitchTexturePacket.class::isInstance).count() >= 6);
        assertFalse(TestHost.client().lastFrame().textures().isEmpty());
        assertTrue(TestHost.client().lastFrame().texts().contains("§8События: §f5§7/§f64"));
        assertEquals(5, p.getPersistentData().m_128469_("brokenjava_progress").m_128437_("seen", 8).size());
        List<String> got = p.getReceived();
        assertEquals(1, Collections.frequency(got, "[chat] §8что-то только начинает шевелиться"));
        assertEquals(1, Collections.frequency(got, "[chat] §8кто-то был здесь до тебя"));
        // Only the 5/64 action-bar line appears, so events 1 to 4 sent no counter line to the
        // action bar.
        assertEquals(List.of("[actionbar] §8[BrokenJAVA] §7событий: 5/64"),
                got.stream().filter(s -> s.contains("событий")).collect(Collectors.toList()));
        // The night overlay is shown once, for the event run at 18000.
        assertEquals(1, Collections.frequency(overlays(), "§1§lНОЧЬ §8| §7JAVA сильнее"));
        assertTrue(p.hasEffect(MobEffects.f_216964_));
    }

    @Test
    void worldEvents() {
        ServerPlayer p = fresh();
        ServerLevel level = p.m_284548_();
        BlockPos c = p.m_20183_();
        TestHost.command(p, "brokenjavaevent skyblock");
        // the island's grass row is at y 200, the player on its middle cell (off the tree), the chest on the far corner
        assertEquals(c.m_7918_(2, 137, 2), p.m_20183_());
        assertTrue(level.m_8055_(p.m_20183_()).m_60795_() && level.m_8055_(p.m_20183_().m_7494_()).m_60795_());
        assertEquals(Blocks.f_50440_, level.m_8055_(c.m_6630_(136)).m_60734_());
        assertEquals(Blocks.f_50087_, level.m_8055_(c.m_7918_(4, 137, 4)).m_60734_());

        c = move(p, 64);
        TestHost.command(p, "brokenjavaevent tree_forest");
        // The tree blocks are counted on the player's own level, then leaves up to 20 above.
        // leaf_purge must clear every one in that box.
        assertTrue(count(level, c.m_7918_(-10, 0, -10), c.m_7918_(10, 0, 10), b -> b == Blocks.f_49999_) > 0);
        assertTrue(count(level, c.m_7918_(-12, 0, -12), c.m_7918_(12, 20, 12), b -> b == Blocks.f_50050_) > 0);
        TestHost.command(p, "brokenjavaevent leaf_purge");
        assertEquals(0, count(level, c.m_7918_(-12, 0, -12), c.m_7918_(12, 20, 12), b -> b == Blocks.f_50050_));

        c = move(p, 64);
        level.m_7731_(c.m_7918_(3, -5, 0), Blocks.f_50089_.m_49966_(), 3);
        TestHost.command(p, "brokenjavaevent ore_to_cobble");
        // A block placed five below and three east is turned into f_50652_ by ore_to_cobble.
        assertEquals(Blocks.f_50652_, level.m_8055_(c.m_7918_(3, -5, 0)).m_60734_());

        move(p, 64);
        TestHost.command(p, "brokenjavaevent lightning");
        TestHost.command(p, "brokenjavaevent lightning");
        // Two strikes are run, and at least one bolt must land within 15 blocks.
        assertFalse(near(p, LightningBolt.class, 15).isEmpty());

        c = move(p, 64);
        TestHost.command(p, "brokenjavaevent cave_stone_spike");
        assertTrue(count(level, c.m_7918_(-3, 0, -3), c.m_7918_(3, 2, 3), b -> b == Blocks.f_152588_) >= 3);
        for (int i = 0; i < 3; i++) {
            TestHost.command(p, "brokenjavaevent cave_wall_shift");
            TestHost.command(p, "brokenjavaevent cave_marks");
        }
        // Three rounds each of wall shift and marks leave at least one f_50652_ and at least one
        // f_50174_ nearby.
        assertTrue(count(level, c.m_7918_(-5, 0, -5), c.m_7918_(5, 2, 5), b -> b == Blocks.f_50652_) > 0);
        assertTrue(count(level, c.m_7918_(-4, 0, -4), c.m_7918_(4, 2, 4), b -> b == Blocks.f_50174_) > 0);

        move(p, 64);
        TestHost.command(p, "brokenjavaevent block_rain");
        assertTrue(near(p, FallingBlockEntity.class, 30).size() >= 55);
        TestHost.command(p, "brokenjavaevent block_storm");
        // Rain and then storm together leave at least 110 falling blocks in range.
        assertTrue(near(p, FallingBlockEntity.class, 30).size() >= 110);

        c = move(p, 30);
        // deep in stone: each block of the ceiling that falls leaves air and becomes one falling block
        TestHost.command(p, "brokenjavaevent ceiling_collapse");
        int holes = count(level, c.m_7918_(-2, 1, -2), c.m_7918_(2, 6, 2), b -> b == Blocks.f_50016_);
        assertTrue(holes > 0);
        // Because every air cell in the 5×6×5 box above was ceiling, the number of holes equals
        // the number of falling blocks within 10.
        assertEquals(holes, near(p, FallingBlockEntity.class, 10).size());

        c = move(p, 64);
        TestHost.command(p, "brokenjavaevent absurd_structures");
        // Some non-air block appears in the 51×31×51 box, together with the action-bar line.
        assertTrue(count(level, c.m_7918_(-25, 0, -25), c.m_7918_(25, 30, 25), b -> b != Blocks.f_50016_) > 0);
        assertTrue(p.getReceived().contains("[actionbar] §5§oоткуда это взялось?"));
    }

    @Test
    void timeWeatherBorder() {
        ServerPlayer p = fresh();
        ServerLevel level = p.m_284548_();
        String heartbeat = SoundEvents.f_215762_.toString();
        int beats = Collections.frequency(level.getPlayedSounds(), heartbeat);
        TestHost.command(p, "brokenjavaevent night_fall");
        // night_fall sets the time to 18000 and, over 350 ticks, plays 13 heartbeats without
        // starting rain.
        assertEquals(18000, level.m_46468_());
        TestHost.run(350);
        assertEquals(beats + 13, Collections.frequency(level.getPlayedSounds(), heartbeat));
        assertFalse(level.isRaining());

        TestHost.command(p, "brokenjavaevent time_fracture");
        assertEquals(18000, level.m_46468_());
        List<Long> jumps = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            TestHost.run(8);
            jumps.add(level.m_46468_());
        }
        // Sampled every 8 ticks: eight jumps, then a sample with no change, then 18008. That last
        // step shows the clock advancing normally again by 8 over 8 ticks.
        assertEquals(List.of(0L, 6000L, 12000L, 18000L, 23000L, 3000L, 15000L, 18000L, 18000L, 18008L), jumps);

        TestHost.command(p, "brokenjavaevent blood_rain");
        assertTrue(level.isRaining());

        WorldBorder border = level.m_6857_();
        TestHost.command(p, "brokenjavaevent virus_world_border");
        // The border is centred on the player at 28 or less and holds there for 279 ticks. On tick
        // 280 it is restored to above 1.0E7 and centred at x 0.
        assertEquals(p.m_20185_(), border.m_6347_());
        assertEquals(p.m_20189_(), border.m_6345_());
        assertTrue(border.m_61959_() <= 28);
        TestHost.run(279);
        assertTrue(border.m_61959_() <= 28);
        TestHost.run(1);
        assertTrue(border.m_61959_() > 1.0E7);
        assertEquals(0.0, border.m_6347_());
    }

    @Test
    void movement() {
        ServerPlayer p = fresh();
        ServerLevel level = p.m_284548_();
        TestHost.command(p, "brokenjavaevent gravity_glitch");
        // gravity_glitch sets vertical motion to 0.8, and void_pull then sets it to -0.4, each
        // with its own effects.
        assertEquals(0.8, p.m_20184_().f_82480_, 1e-9);
        assertTrue(p.hasEffect(MobEffects.f_19620_) && p.hasEffect(MobEffects.f_19591_));
        TestHost.command(p, "brokenjavaevent void_pull");
        assertEquals(-0.4, p.m_20184_().f_82480_, 1e-9);
        assertTrue(p.hasEffect(MobEffects.f_19610_));

        Vec3 before = p.m_20182_();
        TestHost.command(p, "brokenjavaevent mirror_step");
        // mirror_step moves the player exactly 6 blocks horizontally and sets yaw to 180.
        assertEquals(6.0, Math.hypot(p.m_20185_() - before.f_82479_, p.m_20189_() - before.f_82481_), 1e-6);
        assertEquals(180.0F, p.m_146908_(), 1e-4);

        double y = p.m_20186_();
        TestHost.command(p, "brokenjavaevent world_flip");
        assertEquals(y + 40, p.m_20186_(), 1e-9);
        p.m_20334_(0.3, 0.0, 0.0);
        TestHost.run(1);
        // During world_flip, horizontal motion is zeroed on the next tick and the client's
        // m_146909_ reads 180.
        assertEquals(0.0, p.m_20184_().f_82479_);
        assertEquals(180.0F, TestHost.client().f_91074_.m_146909_());
        TestHost.run(100);
        p.m_20334_(0.3, 0.0, 0.0);
        TestHost.run(1);
        // After the further 100 ticks, motion survives a tick, so the flip has ended.
        assertEquals(0.3, p.m_20184_().f_82479_);

        move(p, 64);
        TestHost.command(p, "brokenjavaevent teleport_chain");
        // ten tries 4 ticks apart (a try finds no safe spot now and then): each jump lands on solid ground
        int moves = 0;
        int lastMove = 0;
        for (int tick = 1; tick <= 60; tick++) {
            Vec3 at = p.m_20182_();
            TestHost.run(1);
            if (at.f_82479_ != p.m_20185_() || at.f_82481_ != p.m_20189_()) {
                moves++;
                lastMove = tick;
                assertTrue(level.m_8055_(p.m_20183_().m_7495_()).m_280555_());
                assertTrue(level.m_8055_(p.m_20183_()).m_60795_() && level.m_8055_(p.m_20183_().m_7494_()).m_60795_());
            }
        }
        // Up to ten jumps are allowed, and the last one falls by tick 37, which fits ten tries
        // four ticks apart.
        assertTrue(moves >= 1 && moves <= 10 && lastMove <= 37);

        Vec3 center = p.m_20182_();
        TestHost.command(p, "brokenjavaevent spin_darkness");
        TestHost.run(10);
        // After 10 ticks the player is 3 blocks from the start at the same height.
        assertEquals(3.0, Math.hypot(p.m_20185_() - center.f_82479_, p.m_20189_() - center.f_82481_), 1e-6);
        assertEquals(center.f_82480_, p.m_20186_());
        assertTrue(p.hasEffect(MobEffects.f_216964_));
        // The client's m_146908_ is toDegrees(1.4) + 90, about 170.2 degrees; the remaining 240
        // ticks let the spin finish.
        assertEquals((float) Math.toDegrees(1.4) + 90.0F, TestHost.client().f_91074_.m_146908_(), 0.01);
        TestHost.run(240);

        BlockPos c = move(p, 64);
        TestHost.command(p, "brokenjavaevent floor_break");
        // layers 2 to 14 under the feet, 3x3 each, break from tick 25 to tick 121
        TestHost.run(130);
        assertEquals(Blocks.f_50440_, level.m_8055_(c.m_7495_()).m_60734_());
        // 13 layers × 9 cells gives 117 air blocks. The block under the feet and the one at depth
        // 15 stay as they were.
        assertEquals(117, count(level, c.m_7918_(-1, -14, -1), c.m_7918_(1, -2, 1), b -> b == Blocks.f_50016_));
        assertEquals(Blocks.f_50069_, level.m_8055_(c.m_6625_(15)).m_60734_());

        // in a cave, with stone 40 above: no lift into the rock
        c = move(p, 10);
        level.m_7731_(c, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(c.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        TestHost.command(p, "brokenjavaevent world_flip");
        // With stone above, world_flip leaves the player in the same block.
        assertEquals(c, p.m_20183_());
    }

    @Test
    void mobs() {
        ServerPlayer p = fresh();
        ServerLevel level = p.m_284548_();
        Skeleton mob = EntityType.f_20524_.m_20615_(level);
        mob.m_6034_(p.m_20185_() + 20, 64, p.m_20189_());
        level.m_7967_(mob);
        int from = ModNetwork.CHANNEL.getDelivered().size();
        TestHost.command(p, "brokenjavaevent mob_march");
        // The skeleton 20 blocks away gets the player both as its target and as its navigation
        // goal.
        assertSame(p, mob.getTarget());
        assertSame(p, mob.m_21573_().getGoal());
        assertEquals(1, sentSince(from, PlayGlitchMusicPacket.class));
        TestHost.run(30);
        assertTrue(mob.m_6084_());
        assertEquals(0, sentSince(from, StopGlitchMusicPacket.class));
        TestHost.run(10);
        assertFalse(mob.m_6084_());
        // The skeleton is still alive at tick 30 and gone by tick 40, and glitch music stops once,
        // when it dies.
        assertEquals(1, sentSince(from, StopGlitchMusicPacket.class));

        move(p, 64);
        TestHost.command(p, "brokenjavaevent stalker");
        List<Skeleton> ring = near(p, Skeleton.class, 12);
        // stalker places 12 skeletons within 12 blocks, all targeting the player.
        assertEquals(12, ring.size());
        ring.forEach(s -> assertSame(p, s.getTarget()));
        assertEquals(1, sentSince(from, PlayScreamerMusicPacket.class));
        p.m_6021_(p.m_20185_(), 70, p.m_20189_());
        TestHost.run(1);
        // Rising to y 70 triggers the NOWHERE TO RUN line within a tick.
        assertTrue(p.getReceived().contains("[chat] §4NOWHERE TO RUN"));
        p.m_6021_(p.m_20185_(), 64, p.m_20189_());
        ring.get(0).m_6034_(p.m_20185_() + 1, 64, p.m_20189_());
        float health = p.getHealth();
        TestHost.run(1);
        assertTrue(p.getHealth() < health);
        // Moving one skeleton next to the player costs health and sets m_213877_ on the whole
        // ring, and the screamer music stops once.
        assertTrue(ring.stream().allMatch(Entity::m_213877_));
        assertEquals(1, sentSince(from, StopScreamerMusicPacket.class));

        move(p, 64);
        TestHost.command(p, "brokenjavaevent sky_watchers");
        List<EnderMan> watchers = near(p, EnderMan.class, 30);
        assertEquals(4, watchers.size());
        // Four endermen appear at least 14 blocks above the player, invulnerable and without AI.
        watchers.forEach(e -> assertTrue(e.m_20186_() - p.m_20186_() >= 14 && e.isInvulnerable() && e.isNoAi()));
        TestHost.command(p, "brokenjavaevent entity_paranoia");
        List<ArmorStand> stands = near(p, ArmorStand.class, 9);
        assertEquals(6, stands.size());
        String named = "§c" + p.m_36316_().getName();
        // Of the six armor stands, three carry the player's name in red.
        assertEquals(3, stands.stream().filter(s -> named.equals(s.getCustomName().getString())).count());
        TestHost.command(p, "brokenjavaevent villager_rage");
        List<ZombieVillager> angry = near(p, ZombieVillager.class, 15);
        assertEquals(6, angry.size());
        angry.forEach(z -> assertSame(p, z.getTarget()));
        TestHost.command(p, "brokenjavaevent cave_bat_swarm");
        assertEquals(8, near(p, Bat.class, 6).size());
        TestHost.run(900);
        // After 900 ticks, every stand, zombie villager, bat and enderman near the player is gone.
        assertTrue(near(p, ArmorStand.class, 9).isEmpty() && near(p, ZombieVillager.class, 15).isEmpty()
                && near(p, Bat.class, 6).isEmpty() && near(p, EnderMan.class, 30).isEmpty());
    }

    @Test
    void bodySnatch() {
        ServerPlayer p = fresh();
        ServerLevel level = p.m_284548_();
        TestHost.command(p, "brokenjavaevent body_auto_chop");
        TestHost.command(p, "brokenjavaevent body_auto_mine_3x3");
        assertTrue(p.getReceived().contains("[actionbar] §8[тело] §7дерево не найдено — руки дрожат"));
        // With nothing to chop or mine nearby, each event only sends its action-bar line.
        assertTrue(p.getReceived().contains("[actionbar] §8[тело] §7камня впереди нет"));

        BlockPos c = move(p, 64);
        for (int y = 0; y < 5; y++) {
            level.m_7731_(c.m_7918_(3, y, 0), Blocks.f_49999_.m_49966_(), 3);
            level.m_7731_(c.m_7918_(9, y, 0), Blocks.f_49999_.m_49966_(), 3);
        }
        TestHost.command(p, "brokenjavaevent body_auto_chop");
        TestHost.run(30);
        assertEquals(0, count(level, c.m_7918_(3, 0, 0), c.m_7918_(3, 4, 0), b -> b == Blocks.f_49999_));
        // Of two 5-high columns 3 and 9 blocks away, only the nearer one is cut, within 30 ticks.
        assertEquals(5, count(level, c.m_7918_(9, 0, 0), c.m_7918_(9, 4, 0), b -> b == Blocks.f_49999_));

        c = move(p, 30);
        // facing south: the 3x3 face two blocks ahead, the wall below five wide two ahead
        TestHost.command(p, "brokenjavaevent body_auto_mine_3x3");
        TestHost.run(40);
        // At y 30, facing +z, the 3×3 face two blocks ahead is fully cleared.
        assertEquals(9, count(level, c.m_7918_(-1, 0, 2), c.m_7918_(1, 2, 2), b -> b == Blocks.f_50016_));

        c = move(p, 64);
        TestHost.command(p, "brokenjavaevent body_auto_dig_down");
        TestHost.run(40);
        assertEquals(6, count(level, c.m_6625_(6), c.m_7495_(), b -> b == Blocks.f_50016_));
        // Digging down clears exactly 6 blocks below the feet and leaves the seventh.
        assertEquals(Blocks.f_50069_, level.m_8055_(c.m_6625_(7)).m_60734_());

        c = move(p, 64);
        TestHost.command(p, "brokenjavaevent body_auto_build_wall");
        TestHost.run(80);
        // All 15 cells of the 5×3 wall two blocks ahead are filled.
        assertEquals(15, count(level, c.m_7918_(-2, 0, 2), c.m_7918_(2, 2, 2), b -> b != Blocks.f_50016_));

        move(p, 64);
        Inventory inventory = p.m_150109_();
        inventory.m_6836_(0, new ItemStack(Items.f_42415_, 3));
        inventory.m_6836_(1, new ItemStack(Items.f_42516_));
        TestHost.command(p, "brokenjavaevent body_auto_drop_items");
        TestHost.run(13);
        assertEquals(2, inventory.m_8020_(0).getCount());
        assertTrue(inventory.m_8020_(1).m_41619_());
        // Within 13 ticks, one item from slot 0 and the whole of slot 1 are dropped as two item
        // entities nearby.
        assertEquals(2, near(p, ItemEntity.class, 2).size());
    }

    /** A new player, moved to a part of the world no other test uses. */
    private ServerPlayer fresh() {
        ServerPlayer p = TestHost.join();
        // The player is recorded so that leave removes it even if the test fails.
        players.add(p);
        move(p, 64);
        return p;
    }

    /** Puts the player, facing south, somewhere no other step of a test has been. */
    private static BlockPos move(ServerPlayer p, int y) {
        // The counter is bumped before use, so each call gets a new x of region × 1000 + 0.5, the
        // centre of a block.
        p.m_7678_(++region * 1000 + 0.5, y, 0.5, 0.0F, 0.0F);
        return p.m_20183_();
    }

    private ServerPlayer rejoin(ServerPlayer p) {
        SERVER.leave(p);
        // A new player object joins under the same profile name and is tracked for cleanup.
        ServerPlayer again = SERVER.join(p.m_36316_().getName());
        players.add(again);
        return again;
    }

    private static List<String> overlays() {
        return TestHost.client().f_91074_.getOverlays();
    }

    private static long sentSince(int from, Class<?> type) {
        List<Object> delivered = ModNetwork.CHANNEL.getDelivered();
        // Counts only packets of the given class that were delivered after the index from.
        return delivered.subList(from, delivered.size()).stream().filter(type::isInstance).count();
    }

    private static <T> List<T> near(ServerPlayer p, Class<T> type, double radius) {
        return p.m_284548_().getAllEntities().stream()
                .filter(e -> type.isInstance(e) && e.m_20270_(p) <= radius).map(type::cast).collect(Collectors.toList());
    }

    private static int count(ServerLevel level, BlockPos from, BlockPos to, Predicate<Block> match) {
        int n = 0;
        // Both corners are included, as the 117 = 3 × 13 × 3 count in movement relies on.
        for (BlockPos pos : BlockPos.m_121990_(from, to)) {
            if (match.test(level.m_8055_(pos).m_60734_())) {
                n++;
            }
        }
        return n;
    }
}
