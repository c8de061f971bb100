/*
 * Drives the mod's client-side effects through the shared TestHost server and integrated client.
 * Each test joins a player, sets off an event with the brokenjavaevent command or sends a packet
 * on ModNetwork.CHANNEL, and runs ticks. It then checks the client's screen, chat, drawn frame,
 * overlays or audio state. Client state carries over between tests, so @AfterEach removes every
 * player. For the same reason some tests first wait for leftover effects or MP3 threads to end,
 * and tests that drop items use their own far X coordinate.
 */
package com.beltelin.horror;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltelin.horror.client.BeltelinMusicPlayer;
import com.beltelin.horror.client.FakeCrashScreen;
import com.beltelin.horror.client.HelpChatController;
import com.beltelin.horror.client.HorrorVideoScreen;
import com.beltelin.horror.client.Mp3Player;
import com.beltelin.horror.client.UiChaosScreen;
import com.beltelin.horror.events.PlayerLockHandler;
import com.beltelin.horror.network.FakeCrashPacket;
import com.beltelin.horror.network.FinalShutdownPacket;
import com.beltelin.horror.network.GlitchTexturePacket;
import com.beltelin.horror.network.HelpChatCompletePacket;
import com.beltelin.horror.network.HideHungerHudPacket;
import com.beltelin.horror.network.HotbarThoughtPacket;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;
import com.beltelin.horror.network.PlayGlitchMusicPacket;
import com.beltelin.horror.network.PlayHorrorSoundPacket;
import com.beltelin.horror.network.PlayMusicPacket;
import com.beltelin.horror.network.PlayScreamerMusicPacket;
import com.beltelin.horror.network.PlaySfxMp3Packet;
import com.beltelin.horror.network.PlayVideoPacket;
import com.beltelin.horror.network.ScaryMessagePacket;
import com.beltelin.horror.network.StartHelpChatPacket;
import com.beltelin.horror.network.StartSpinDarknessPacket;
import com.beltelin.horror.network.StartUiFlyPacket;
import com.beltelin.horror.network.StopGlitchMusicPacket;
import com.beltelin.horror.network.StopScreamerMusicPacket;
import com.beltelin.horror.network.SyncEventCounterPacket;
import com.beltelin.horror.network.WorldFlipPacket;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The client side, one test each, through the loaded mod and the integrated client. */
class ClientJobsTest {

    @AfterEach
    void leaveAll() {
        // The player list is copied first, so leave can change the live list without breaking the
        // iteration.
        List.copyOf(TestHost.SERVER.m_6846_().getPlayers()).forEach(TestHost.SERVER::leave);
    }

    /**
     * The lock is expected right after the command. The client then types on its own, and the
     * checks catch it mid-word and again after the third line.
     */
    @Test
    void helpChatTypesHelpThreeTimesAndTheServerReleasesTheLock() {
        ServerPlayer player = TestHost.join();
        // The chat list is read live later, so the size before the command marks where the new
        // lines begin.
        List<String> chat = TestHost.client().f_91065_.m_93076_().getLines();
        int before = chat.size();
        TestHost.command(player, "brokenjavaevent help_chat");
        assertTrue(PlayerLockHandler.isLocked(player.m_20148_()));

        // Four ticks in, the open chat screen holds only HEL. After 106 more, 110 in all, exactly
        // three HELP lines under the player's name follow the earlier chat and the screen is
        // closed.
        TestHost.run(4);
        assertEquals("HEL", ((ChatScreen) TestHost.client().f_91080_).getInitial());
        TestHost.run(106);
        String line = "<" + player.m_36316_().getName() + "> HELP";
        assertEquals(List.of(line, line, line), chat.subList(before, chat.size()));
        assertNull(TestHost.client().f_91080_);
        // released by the client's packet, well before the 160-tick lock would run out
        assertFalse(PlayerLockHandler.isLocked(player.m_20148_()));
    }

    /**
     * Each screen is checked one tick before and at the tick it must close, so a screen that
     * lingers or closes early fails.
     */
    @Test
    void screensCloseThemselvesAndMusicPlaysOnce() {
        ServerPlayer player = TestHost.join();
        TestHost.command(player, "brokenjavaevent video");
        assertInstanceOf(HorrorVideoScreen.class, TestHost.client().f_91080_);

        // Frame 1 is drawn after one tick and frame 3 after 59. At tick 60 the video screen has
        // closed itself.
        TestHost.run(1);
        assertTrue(frameTextures().contains("brokenjava:textures/horror/video/frame_0001.png"));
        TestHost.run(58);
        assertTrue(frameTextures().contains("brokenjava:textures/horror/video/frame_0003.png"));
        TestHost.run(1);
        assertNull(TestHost.client().f_91080_);

        TestHost.command(player, "brokenjavaevent fake_crash");
        // The fake crash screen is still up 160 ticks after the command and gone one tick later.
        TestHost.run(160);
        assertInstanceOf(FakeCrashScreen.class, TestHost.client().f_91080_);
        TestHost.run(1);
        assertNull(TestHost.client().f_91080_);

        TestHost.command(player, "brokenjavaevent ui_flying");
        // UI chaos keeps its screen for 79 ticks and is gone at 80.
        TestHost.run(79);
        assertInstanceOf(UiChaosScreen.class, TestHost.client().f_91080_);
        TestHost.run(1);
        assertNull(TestHost.client().f_91080_);

        TestHost.command(player, "brokenjavaevent music");
        assertTrue(BeltelinMusicPlayer.isPlaying(), "music");
        // The command has already started the cooldown, so a direct try straight after it is
        // refused.
        assertFalse(HorrorEventScheduler.tryStartMusic(player), "at most once per 6000 ticks");
    }

    @Test
    void patchFragmentsDropAtTheirCoordinatesAndAllThreeGiveTheCode() {
        ServerPlayer player = TestHost.join();
        // A far X coordinate of this test's own keeps its drops apart from what other tests leave
        // behind.
        player.m_6021_(20000.5, 64, 0.5);
        for (String part : List.of("ALPHA", "BETA", "GAMMA")) {
            TestHost.command(player, "brokenjavaevent java_patch_" + part.toLowerCase());
            // lastCoordinates takes the newest PATCH_AT match from what the player was told, and
            // pickUpAt collects the drop there.
            TestHost.pickUpAt(player, lastCoordinates(player, TestHost.PATCH_AT));
            assertTrue(player.getReceived().contains("[chat] §aПолучен фрагмент SAFE MODE: " + part));
        }
        assertTrue(player.getReceived().contains(
                "[chat] §a§lКод SAFE MODE собран. Для хорошей концовки всё равно нужны §f5 записок§a."));
        // Slots 0 to 2 must carry ALPHA, BETA and GAMMA under beltelin_patch_part, in pickup
        // order.
        List<String> collected = IntStream.range(0, 3)
                .mapToObj(i -> player.m_150109_().m_8020_(i).m_41783_().m_128461_("beltelin_patch_part"))
                .toList();
        assertEquals(List.of("ALPHA", "BETA", "GAMMA"), collected);
    }

    @Test
    void firstNoteDropsAfterThreeEventsAndIsCollected() {
        ServerPlayer player = TestHost.join();
        player.m_6021_(30000.5, 64, 0.5);
        // These three events are enough for the first note to drop, which the first chat check
        // below confirms.
        for (String event : List.of("sign_glitch", "echo_heart", "rift_breath")) {
            TestHost.command(player, "brokenjavaevent " + event);
        }
        assertTrue(player.getReceived().contains("[chat] §7первая бумажка"));
        TestHost.pickUpAt(player, lastCoordinates(player, TestHost.NOTE_AT));

        assertTrue(player.getReceived().contains("[chat] §8«не верь тому, что помнишь»"));
        assertTrue(player.getReceived().contains("[actionbar] §dЗаписок: §f1§7/§f5"));
        assertTrue(player.m_150109_().m_8020_(0).m_41619_(), "the note is taken, not kept");
    }

    @Test
    void goodEndingLeavesTheRewardChestAndSafeMode() {
        // Five notes in saved progress make final_event take the good ending, unlike the four in
        // BadEndingTest.
        ServerPlayer player = TestHost.joinWith(TestHost.progress("loreNotes", "ONE", "TWO", "THREE", "FOUR", "FIVE"));
        player.m_6021_(5000.5, 64, 0.5);
        TestHost.command(player, "brokenjavaevent final_event");

        // The chest stands at the player's block, 5000 64 0. Its first seven slots hold the reward
        // and slot 7 stays empty.
        ChestBlockEntity chest = (ChestBlockEntity) TestHost.SERVER.overworld().m_7702_(new BlockPos(5000, 64, 0));
        List<String> loot = IntStream.range(0, 8).mapToObj(i -> chest.m_8020_(i).toString()).toList();
        assertEquals(List.of("24 diamond", "32 emerald", "48 gold_ingot", "64 iron_ingot", "2 netherite_ingot",
                "4 enchanted_golden_apple", "32 experience_bottle", "0 air"), loot);

        // Rejoining shows the SAFE MODE overlay. Then 2401 ticks pass without an event overlay,
        // which is the latest the scheduler gives a new player its first event.
        TestHost.SERVER.leave(player);
        TestHost.SERVER.join(player.m_36316_().getName());
        List<String> overlays = TestHost.client().f_91074_.getOverlays();
        assertTrue(overlays.contains("§a§lSAFE MODE: мир очищен"));
        TestHost.run(2401);
        assertTrue(overlays.stream().noneMatch(text -> text.startsWith("§8§lСОБЫТИЕ")), "no more events");
    }

    @Test
    void progressIsReadBackOnTheNextJoin() {
        // Progress survives leaving. On rejoin the counter reads 1 of 64 after one tick, and ALPHA
        // cannot be taken a second time.
        ServerPlayer player = TestHost.join();
        player.m_6021_(40000.5, 64, 0.5);
        TestHost.command(player, "brokenjavaevent java_patch_alpha");
        TestHost.pickUpAt(player, lastCoordinates(player, TestHost.PATCH_AT));
        TestHost.SERVER.leave(player);

        ServerPlayer again = TestHost.SERVER.join(player.m_36316_().getName());
        TestHost.run(1);
        assertTrue(TestHost.client().lastFrame().texts().contains("§8События: §f1§7/§f64"));
        TestHost.command(again, "brokenjavaevent java_patch_alpha");
        assertTrue(again.getReceived().contains("[chat] §7Фрагмент ALPHA уже получен."));
    }

    @Test
    void hudDrawsCounterGlitchThoughtAndLeavesOutTheFoodBar() {
        ServerPlayer player = TestHost.join();
        TestHost.run(200); // what earlier tests left on the client runs out
        GuiGraphics before = TestHost.client().lastFrame();
        // With earlier effects run out, the frame holds only the counter at 0, no textures and the
        // food_level overlay. This is the baseline the event must change.
        assertEquals(List.of("§8События: §f0§7/§f64"), before.texts());
        assertTrue(before.textures().isEmpty());
        assertEquals(List.of("minecraft:food_level"), before.overlays());

        TestHost.command(player, "brokenjavaevent fake_hide_hunger");
        // One tick after fake_hide_hunger the counter reads 1 and a thought line and a glitch
        // texture are drawn. The food bar is left out and a missing-key overlay text is shown.
        TestHost.run(1);
        GuiGraphics frame = TestHost.client().lastFrame();
        assertTrue(frame.texts().contains("§8События: §f1§7/§f64"));
        assertTrue(frame.texts().stream().anyMatch(text -> text.startsWith("§8§o")), "the thought");
        assertTrue(frame.textures().stream().anyMatch(id -> id.getPath().startsWith("textures/gui/glitch_")));
        assertTrue(frame.overlays().isEmpty(), "food bar hidden");
        assertTrue(TestHost.client().f_91074_.getOverlays().contains("§8hud.food: §cMISSING"));
    }

    @Test
    void leavingStopsMusicHelpChatAndUiChaos() throws Exception {
        ServerPlayer player = TestHost.join();
        assertTrue(audioQuiet());
        // jlayer 1.0.1 fills a shared Huffman table unsynchronized on its first decode: do that one alone
        Bitstream bits = new Bitstream(getClass().getResourceAsStream("/assets/brokenjava/audio/glitch_music.mp3"));
        new Decoder().decodeFrame(bits.readFrame(), bits);
        // The four packets start the music player, an MP3, help chat and 80 ticks of UI chaos. One
        // tick lets the client handle them.
        for (Object packet : List.of(new PlayMusicPacket(), new PlayGlitchMusicPacket(), new StartHelpChatPacket(),
                new StartUiFlyPacket(80))) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
        TestHost.run(1);
        assertTrue(BeltelinMusicPlayer.isPlaying(), "music");
        assertTrue(Mp3Player.isPlaying(), "mp3");
        assertTrue(HelpChatController.isActive(), "help chat");

        // Leaving must stop all three at once, before any tick runs. Five ticks later the title
        // screen is showing, not the UI chaos screen.
        TestHost.SERVER.leave(player);
        assertFalse(BeltelinMusicPlayer.isPlaying());
        assertFalse(Mp3Player.isPlaying());
        assertFalse(HelpChatController.isActive());
        TestHost.run(5);
        assertInstanceOf(TitleScreen.class, TestHost.client().f_91080_, "UI chaos does not come back");
    }

    @Test
    void everyPacketKeepsItsFieldsThroughEncodeAndDecode() throws Exception {
        assertNotNull(TestHost.SERVER, "the mod is loaded and its packets registered");
        // Holds one instance of each packet, with non-default values where it has fields. The next
        // assertion requires exactly the channel's registered classes, so a new packet fails this
        // test until it is listed here.
        List<Object> packets = List.of(new PlayVideoPacket(), new PlayMusicPacket(), new ScaryMessagePacket(7, true, 70),
                new PlayGlitchMusicPacket(), new StopGlitchMusicPacket(), new StartHelpChatPacket(),
                new HelpChatCompletePacket(), new PlayScreamerMusicPacket(), new StopScreamerMusicPacket(),
                new StartSpinDarknessPacket(120, 0.1, -2.25, 300000.3), new PlayHorrorSoundPacket(3),
                new FakeCrashPacket(), new WorldFlipPacket(100), new FinalShutdownPacket(260),
                new PlaySfxMp3Packet(19, 0.85F), new OverlayTextPacket("§4ВЫЙДИ", 90), new StartUiFlyPacket(80),
                new HideHungerHudPacket(3600), new SyncEventCounterPacket(5, 64),
                new GlitchTexturePacket(2, 140, 0.95F), new HotbarThoughtPacket("§8§oэто не я...", 160));
        assertEquals(Set.copyOf(ModNetwork.CHANNEL.getMessages().values()),
                packets.stream().map(Object::getClass).collect(Collectors.toSet()));

        for (Object packet : packets) {
            Class<?> type = packet.getClass();
            ByteBuf raw = Unpooled.buffer();
            FriendlyByteBuf buf = new FriendlyByteBuf(raw);
            // encode and decode are found by reflection as static methods taking the packet type
            // and a FriendlyByteBuf, the shape every listed packet class uses.
            type.getMethod("encode", type, FriendlyByteBuf.class).invoke(null, packet, buf);
            Object decoded = type.getMethod("decode", FriendlyByteBuf.class).invoke(null, buf);
            // Leftover bytes would mean decode reads less than encode writes.
            assertEquals(0, raw.readableBytes(), type.getSimpleName() + " reads all it writes");
            // Every instance field must come back equal. Static fields are skipped because they
            // are not part of the message.
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    assertEquals(field.get(packet), field.get(decoded), type.getSimpleName() + "." + field.getName());
                }
            }
        }
    }

    @Test
    void sfxPacketPlaysItsMp3ToTheEnd() throws Exception {
        assertNotNull(System.getenv("ALSA_CONFIG_PATH"), "the sound device is set by the build (surefire)");
        ServerPlayer player = TestHost.join();
        assertTrue(audioQuiet());
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is redirected so a logged playback failure can fail the test. finally puts it
        // back even when an assertion fails.
        System.setErr(new PrintStream(log, true));
        try {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PlaySfxMp3Packet(19, 0.5F));
            assertTrue(Mp3Player.isPlaying());
            assertTrue(waitWhile(Mp3Player::isPlaying), "ends within 5 s");
            assertFalse(log.toString().contains("Failed to play"), log.toString());
            // a track started over another is not cut by the first one's ending thread
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PlaySfxMp3Packet(18, 0.5F));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PlaySfxMp3Packet(17, 0.5F));
            // Track 17 is sent right after 18. 100 ms later something must still be playing, so
            // the end of 18 has not stopped 17.
            Thread.sleep(100);
            assertTrue(Mp3Player.isPlaying());
            assertTrue(waitWhile(Mp3Player::isPlaying), "ends within 5 s");
        } finally {
            System.setErr(err);
        }
        // Once stderr is restored, the whole captured log is checked once more for one named
        // track.
        assertFalse(log.toString().contains("Failed to play mp3 brokenjava:audio/sfx/custom_glitch_1"), log.toString());
    }

    private static List<String> frameTextures() {
        return TestHost.client().lastFrame().textures().stream().map(Object::toString).toList();
    }

    /** The last position the player was told in the given pattern. */
    private static BlockPos lastCoordinates(ServerPlayer player, Pattern pattern) {
        // Fails the test when no coordinates were given. Otherwise the last match is used.
        List<BlockPos> found = TestHost.coordinates(player, pattern);
        assertFalse(found.isEmpty(), "coordinates given");
        return found.get(found.size() - 1);
    }

    /** Waits until no MP3 thread of the mod runs: a track started over another may be cut (see Mp3Player). */
    private static boolean audioQuiet() throws InterruptedException {
        // Threads whose names start with BrokenJAVA- count as the mod's audio threads. Returns
        // false if any is still alive after 5 s.
        return waitWhile(() -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("BrokenJAVA-")));
    }

    private static boolean waitWhile(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses nanoTime, a monotonic clock. The condition is polled every 10 ms, and
        // a condition that is false at once returns true without sleeping.
        long end = System.nanoTime() + 5_000_000_000L;
        while (condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }
}
