/*
 * Plays the bad ending through the shared test host. A player rejoins carrying four notes and
 * triggers final_event. The test then checks the lock, the warning, the END screen, the kick and
 * the stopped client at set tick counts. Last, it checks that a later join under the same name is
 * refused.
 */
package com.beltelin.horror;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltelin.horror.events.PlayerLockHandler;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.PrimedTnt;
import org.junit.jupiter.api.Test;

/** The bad ending in a JVM of its own: the client closes itself after it. */
class BadEndingTest {

    @Test
    void badEndingWithFourNotesBansThePlayerAndClosesTheClient() {
        ServerPlayer first = TestHost.join();
        String name = first.m_36316_().getName();
        // The notes are written while the player is away, and the player then joins again under
        // the same name. Four notes, not the five the good-ending test uses, make final_event take
        // this ending.
        TestHost.SERVER.leave(first);
        ListTag notes = new ListTag();
        List.of("ONE", "TWO", "THREE", "FOUR").forEach(note -> notes.add(StringTag.m_129297_(note)));
        CompoundTag progress = new CompoundTag();
        progress.m_128365_("loreNotes", notes);
        first.getPersistentData().m_128365_("brokenjava_progress", progress);
        ServerPlayer player = TestHost.SERVER.join(name);

        TestHost.command(player, "brokenjavaevent final_event");
        assertTrue(PlayerLockHandler.isLocked(player.m_20148_()));
        assertTrue(player.getReceived().contains("[chat] §4§l§nВЫЙДИ ИЗ ЭТОГО МИРА НАВСЕГДА"));
        assertTrue(TestHost.client().f_91074_.getOverlays().contains("§7Собрано записок: 4/5. Смотри взрывы..."));
        List<PrimedTnt> tnt = TestHost.SERVER.overworld().getAllEntities().stream()
                .filter(PrimedTnt.class::isInstance).map(PrimedTnt.class::cast).toList();
        assertFalse(tnt.isEmpty());
        // Every primed TNT has a 160-tick fuse and lies within 51 blocks of the player.
        assertTrue(tnt.stream().allMatch(t -> t.getFuse() == 160 && t.m_20270_(player) <= 51));

        // The timing is 200 ticks to the END screen with no kick yet, 30 more to the kick, and 30
        // more, 260 in all, until the client stops.
        TestHost.run(200);
        assertEquals("END", TestHost.client().f_91080_.getTitle().getString());
        assertTrue(TestHost.client().lastFrame().texts().contains("§4§lВЫЙДИ ИЗ ЭТОГО МИРА НАВСЕГДА"));
        assertFalse(player.getReceived().stream().anyMatch(line -> line.startsWith("[kick]")));
        TestHost.run(30);
        assertTrue(player.getReceived().contains("[kick] §4Ты забанен в этом мире"));
        assertFalse(TestHost.SERVER.m_6846_().getPlayers().contains(player));
        assertFalse(TestHost.client().isStopped());
        TestHost.run(30);
        assertTrue(TestHost.client().isStopped());

        // The rejoin is refused at once with a different message, so the ban outlasts the kicked
        // session.
        ServerPlayer again = TestHost.SERVER.join(name);
        assertTrue(again.getReceived().contains("[kick] §4Этот мир закрыл тебе доступ"));
        assertFalse(TestHost.SERVER.m_6846_().getPlayers().contains(again));
    }
}
