/*
 * JUnit tests that check the mod's rules through TestHost. A player joins with a prepared progress
 * tag, events run through the brokenjavaevent command, and the test reads back chat lines, note
 * and patch drop positions, and the progress tag saved on leave. Other tests write and read
 * packets on a Netty-backed FriendlyByteBuf, load each SFX file by reflection through the client's
 * resources, check how ScaryMessages wraps its index, and watch the hunger HUD and the glitch
 * overlay tick by tick. Every test shares TestHost.SERVER, so leaveAll removes all players
 * afterwards. The client keeps its state between tests, which is why the glitch test first runs
 * 200 ticks.
 */
package com.beltelin.horror;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltelin.horror.client.GlitchOverlayClient;
import com.beltelin.horror.events.HorrorEventType;
import com.beltelin.horror.events.ScaryMessages;
import com.beltelin.horror.network.GlitchTexturePacket;
import com.beltelin.horror.network.HotbarThoughtPacket;
import com.beltelin.horror.network.PlaySfxMp3Packet;
import com.beltelin.horror.util.EventSfx;
import io.netty.buffer.Unpooled;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules the packets, the quest and the client rest on. */
class PacketAndQuestRulesTest {
    /**
     * The exact chat line for a completed SAFE MODE code; counting how often it appears shows
     * whether a later pickup repeats it.
     */
    private static final String CODE_DONE =
            "[chat] §a§lКод SAFE MODE собран. Для хорошей концовки всё равно нужны §f5 записок§a.";

    @AfterEach
    void leaveAll() {
        // The loop runs over a snapshot, so it does not depend on any change that leave makes to
        // the live player list.
        List.copyOf(TestHost.SERVER.m_6846_().getPlayers()).forEach(TestHost.SERVER::leave);
    }

    @Test
    void loreNotesComeInUnlockOrderOneAtATime() {
        // ten events seen: notes ONE (3) and TWO (9) are both unlocked
        String[] seen = Arrays.stream(HorrorEventType.values()).limit(10).map(Enum::name).toArray(String[]::new);
        // Joining with these ten events produces exactly one first-note title, so the note is
        // handed out when the player joins.
        ServerPlayer player = TestHost.joinWith(TestHost.progress("seen", seen));
        assertEquals(List.of("[chat] §7первая бумажка"), questTitles(player));

        TestHost.command(player, "brokenjavaevent sign_glitch");
        // NOTE_AT records one position per drop, so a count of 1 means the event added no second
        // drop while the first one exists.
        assertEquals(1, TestHost.coordinates(player, TestHost.NOTE_AT).size(), "no second note while the first lies there");

        // destroyed before it was picked up: the next event drops it again
        player.m_284548_().getAllEntities().stream().filter(ItemEntity.class::isInstance).forEach(Entity::m_146870_);
        TestHost.command(player, "brokenjavaevent echo_heart");
        // The title appears twice because the note is dropped again, not moved on to the next
        // note.
        assertEquals(List.of("[chat] §7первая бумажка", "[chat] §7первая бумажка"), questTitles(player));

        // Index 1 is the re-dropped note. Picking it up collects note ONE, which releases the
        // second note's title and a third drop position.
        TestHost.pickUpAt(player, TestHost.coordinates(player, TestHost.NOTE_AT).get(1));
        assertEquals("[chat] §7чужой ник", questTitles(player).get(2));
        assertEquals(3, TestHost.coordinates(player, TestHost.NOTE_AT).size());
    }

    @Test
    void patchFragmentsAlreadyHeldAreOnlyRemindedAndTheCodeLineRepeats() {
        // The player starts with ALPHA and GAMMA, so BETA is the only fragment still missing.
        ServerPlayer player = TestHost.joinWith(TestHost.progress("patches", "ALPHA", "GAMMA"));
        player.m_6021_(50000.5, 64, 0.5);
        TestHost.command(player, "brokenjavaevent java_patch_alpha");
        assertTrue(player.getReceived().contains("[chat] §7Фрагмент ALPHA уже получен."));
        // An event for a fragment the player already holds only sends the reminder and records no
        // PATCH_AT position.
        assertTrue(TestHost.coordinates(player, TestHost.PATCH_AT).isEmpty(), "nothing revealed or dropped");

        TestHost.command(player, "brokenjavaevent java_patch_beta");
        TestHost.pickUpAt(player, TestHost.coordinates(player, TestHost.PATCH_AT).get(0));
        assertTrue(player.getReceived().contains("[chat] §aПолучен фрагмент SAFE MODE: BETA"));
        // Picking up BETA completes the set of three, so CODE_DONE is sent once here.
        assertEquals(1, player.getReceived().stream().filter(CODE_DONE::equals).count());

        // thrown away and picked up again
        ItemStack paper = player.m_150109_().m_8020_(0);
        player.m_150109_().m_6836_(0, ItemStack.EMPTY);
        player.m_7197_(paper, false, true);
        // The 41 ticks give the dropped stack time to reach the player again. The reminder then
        // uses the "уже был получен" form, not the event's form, and CODE_DONE is sent a second
        // time.
        TestHost.run(41);
        assertTrue(player.getReceived().contains("[chat] §7Фрагмент BETA уже был получен."));
        assertEquals(2, player.getReceived().stream().filter(CODE_DONE::equals).count());

        // Only chat lines sent after this index are checked, which leaves out the earlier fragment
        // messages.
        int before = player.getReceived().size();
        TestHost.command(player, "brokenjavaevent java_patch_gamma");
        assertTrue(player.getReceived().subList(before, player.getReceived().size()).stream()
                .noneMatch(line -> line.contains("Фрагмент")), "with all three held, nothing more is said");
    }

    @Test
    void progressSavesOnlyKnownNamesAndLeavesOutEmptyLists() {
        CompoundTag saved = TestHost.progress("seen", "NO_SUCH_EVENT", "SIGN_GLITCH");
        // 8 is the NBT tag type for strings. The list is built under a scratch key "x" and then
        // stored under "patches".
        saved.m_128365_("patches", TestHost.progress("x", "OMEGA", "BETA").m_128437_("x", 8));
        saved.m_128365_("loreNotes", TestHost.progress("x", "SIX", "TWO").m_128437_("x", 8));
        saved.m_128379_("finalTriggered", true);
        ServerPlayer player = TestHost.joinWith(saved);
        // Leaving is what writes the progress back under "brokenjava_progress".
        TestHost.SERVER.leave(player);

        CompoundTag progress = player.getPersistentData().m_128469_("brokenjava_progress");
        // NO_SUCH_EVENT is not kept, so only names the game knows survive a save.
        assertEquals(List.of("SIGN_GLITCH"), names(progress, "seen"));
        assertEquals(List.of("BETA"), names(progress, "patches"));
        assertEquals(List.of("TWO"), names(progress, "loreNotes"));
        assertTrue(progress.m_128471_("finalTriggered"));
        assertFalse(progress.m_128471_("goodEnding") || progress.m_128471_("worldBanned"));

        ServerPlayer fresh = TestHost.join();
        TestHost.SERVER.leave(fresh);
        CompoundTag empty = fresh.getPersistentData().m_128469_("brokenjava_progress");
        // A player with no progress still gets a worldBanned key, but no empty list keys are
        // saved.
        assertTrue(empty.m_128441_("worldBanned"));
        assertFalse(empty.m_128441_("seen") || empty.m_128441_("patches") || empty.m_128441_("loreNotes"));
    }

    @Test
    void glitchAndHotbarThoughtPacketsClampTheirValues() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The intensity is clamped on write: 5.0 is stored as 1.0, and 0.0 is raised to 0.1, as
        // the reads below show.
        GlitchTexturePacket.encode(new GlitchTexturePacket(1, 20, 5.0F), buf);
        GlitchTexturePacket.encode(new GlitchTexturePacket(1, 20, 0.0F), buf);
        // A 5-tick thought is written with a duration of 20, and the 128-character text fits the
        // limit.
        HotbarThoughtPacket.encode(new HotbarThoughtPacket("a".repeat(128), 5), buf);
        // A glitch packet is laid out as two VarInts followed by a float, so the float can only be
        // read after skipping them.
        assertEquals(1.0F, skipTwoVarInts(buf).readFloat());
        assertEquals(0.1F, skipTwoVarInts(buf).readFloat());
        assertEquals(128, buf.m_130136_(128).length());
        assertEquals(20, buf.m_130242_());

        // 129 characters is one over the limit, so encoding fails.
        assertThrows(RuntimeException.class, () -> HotbarThoughtPacket.encode(
                new HotbarThoughtPacket("a".repeat(129), 40), new FriendlyByteBuf(Unpooled.buffer())));
        FriendlyByteBuf tooLong = new FriendlyByteBuf(Unpooled.buffer());
        // The string is written by hand with a looser limit of 200, which shows that decode itself
        // rejects anything over 128.
        tooLong.m_130072_("a".repeat(129), 200);
        tooLong.m_130130_(40);
        assertThrows(RuntimeException.class, () -> HotbarThoughtPacket.decode(tooLong));
    }

    @Test
    void eachEventSfxIdNamesOneOfTheBundledMp3s() throws Exception {
        // sfxPath is a private static method, so it is reached through reflection and invoked with
        // a null receiver.
        Method sfxPath = PlaySfxMp3Packet.class.getDeclaredMethod("sfxPath", int.class);
        sfxPath.setAccessible(true);
        Set<Object> paths = new HashSet<>();
        for (int id = 0; id <= 20; id++) {
            ResourceLocation file = new ResourceLocation("brokenjava", (String) sfxPath.invoke(null, id));
            assertTrue(TestHost.client().m_91098_().m_213713_(file).isPresent(), file.toString());
            paths.add(file);
        }
        // 21 distinct paths for ids 0 to 20 show that no two ids share a file.
        assertEquals(21, paths.size(), "the 21 SFX, one id each");
        for (HorrorEventType type : HorrorEventType.values()) {
            int id = EventSfx.sfxIdFor(type);
            // Each event type maps either to a valid id or to -1.
            assertTrue(id >= -1 && id <= 20, type + " -> " + id);
        }
    }

    @Test
    void scaryMessageIndicesWrapAround() {
        int count = ScaryMessages.count();
        // The index wraps both ways: -1 becomes count-1, count becomes 0, and 2-3*count becomes 2.
        // assertSame shows the same instance comes back.
        assertSame(ScaryMessages.get(count - 1), ScaryMessages.get(-1));
        assertSame(ScaryMessages.get(0), ScaryMessages.get(count));
        assertSame(ScaryMessages.get(2), ScaryMessages.get(2 - 3 * count));
    }

    @Test
    void hungerHudHideIsNeverShortened() {
        TestHost.join();
        ClientEvents.hideHungerHudFor(40);
        // The later calls for 5 ticks and -1 tick leave the 40-tick hide in place.
        ClientEvents.hideHungerHudFor(5);
        ClientEvents.hideHungerHudFor(-1);
        TestHost.run(39);
        assertTrue(TestHost.client().lastFrame().overlays().isEmpty());
        TestHost.run(1);
        // On tick 40 the food overlay comes back.
        assertEquals(List.of("minecraft:food_level"), TestHost.client().lastFrame().overlays());
    }

    @Test
    void glitchOverlayKeepsTheLongerAndStrongerTrigger() {
        TestHost.join();
        TestHost.run(200); // what earlier tests left on the client runs out
        GlitchOverlayClient.trigger(0, 40, 1.0F);
        // The weaker, shorter trigger comes second, so it must not replace the first.
        GlitchOverlayClient.trigger(1, 10, 0.1F);
        List<Integer> alphas = new ArrayList<>();
        for (int tick = 0; tick < 39; tick++) {
            TestHost.run(1);
            assertFalse(TestHost.client().lastFrame().textures().isEmpty(), "still drawn at tick " + tick);
            // The fill colours are ARGB, so the top byte shifted down by 24 is the alpha, from 0
            // to 255.
            TestHost.client().lastFrame().fillColors().forEach(color -> alphas.add(color >>> 24));
        }
        // a full-power glitch never flickers below 0.55 of opaque
        assertTrue(alphas.stream().allMatch(alpha -> alpha >= 140), alphas.toString());
        TestHost.run(1);
        // The overlay is gone on tick 40, which matches the longer trigger's 40 ticks.
        assertTrue(TestHost.client().lastFrame().textures().isEmpty());
    }

    /**
     * Reads and discards the two leading VarInts so that the next read returns the float.
     */
    private static FriendlyByteBuf skipTwoVarInts(FriendlyByteBuf buf) {
        buf.m_130242_();
        buf.m_130242_();
        return buf;
    }

    private static List<String> questTitles(ServerPlayer player) {
        // Keeps only the two note titles, in the order they were sent, so a test can count
        // repeats.
        return player.getReceived().stream()
                .filter(line -> line.equals("[chat] §7первая бумажка") || line.equals("[chat] §7чужой ник"))
                .toList();
    }

    private static List<String> names(CompoundTag progress, String key) {
        // Reads the key as a list of type-8 (string) tags and copies each entry in order.
        ListTag list = progress.m_128437_(key, 8);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.m_128778_(i));
        }
        return names;
    }
}
