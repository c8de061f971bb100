/*
 * Checks the server-side rules through the mod's static calls and the brokenjavaevent command. The
 * rules covered are which event pickRandom may return, tier thresholds, infection phases, seen
 * totals, lore lines, scheduler timing, the music cooldown, and how EventCleanupHandler restores
 * blocks and removes entities. Every player comes from fresh, which records it for @AfterEach to
 * remove and moves it to a new 1000-block region at height 64. That keeps one player's blocks and
 * mobs away from another's. onlyUnseen builds on fresh and leaves only the named events unseen,
 * which narrows what pickRandom can return.
 */
package com.beltelin.horror;

import static com.beltelin.horror.events.HorrorEventType.BODY_AUTO_CHOP;
import static com.beltelin.horror.events.HorrorEventType.BODY_AUTO_DROP_ITEMS;
import static com.beltelin.horror.events.HorrorEventType.BODY_AUTO_MINE_3X3;
import static com.beltelin.horror.events.HorrorEventType.CAVE_ECHO_STEP;
import static com.beltelin.horror.events.HorrorEventType.LIGHTNING;
import static com.beltelin.horror.events.HorrorEventType.MUSIC;
import static com.beltelin.horror.events.HorrorEventType.ORE_TO_COBBLE;
import static com.beltelin.horror.events.HorrorEventType.SCARY_MESSAGE;
import static com.beltelin.horror.events.HorrorEventType.TREE_FOREST;
import static com.beltelin.horror.events.HorrorEventType.VIDEO;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltelin.horror.events.EventCleanupHandler;
import com.beltelin.horror.events.HorrorEventExecutor;
import com.beltelin.horror.events.HorrorEventProgress;
import com.beltelin.horror.events.HorrorEventProgress.InfectionPhase;
import com.beltelin.horror.events.HorrorEventType;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.PlayMusicPacket;
import com.beltelin.horror.util.EventLore;
import com.beltelin.horror.util.EventTiers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules the server side rests on: event choice, tiers, progress, lore, the scheduler, cleanup. */
class EventRulesTest {
    private static final MinecraftServer SERVER = TestHost.SERVER;
    /**
     * This counter is shared by every test in the class. Each move takes the next 1000-block slot
     * on X, so no two moves land in the same place.
     */
    private static int region;
    private final List<ServerPlayer> players = new ArrayList<>();

    @AfterEach
    void leave() {
        players.forEach(SERVER::leave);
    }

    @Test
    void pickRandomKeepsCaveAndSurfacePoolsApart() {
        // At height 64, with only ORE_TO_COBBLE unseen, the fallback SCARY_MESSAGE comes back. At
        // height 30 ORE_TO_COBBLE is returned, so it belongs to the cave pool. TREE_FOREST shows
        // the reverse.
        ServerPlayer ore = onlyUnseen(ORE_TO_COBBLE);
        assertEquals(SCARY_MESSAGE, HorrorEventExecutor.pickRandom(ore));
        move(ore, 30);
        assertEquals(ORE_TO_COBBLE, HorrorEventExecutor.pickRandom(ore));

        ServerPlayer tree = onlyUnseen(TREE_FOREST);
        assertEquals(TREE_FOREST, HorrorEventExecutor.pickRandom(tree));
        move(tree, 30);
        assertEquals(SCARY_MESSAGE, HorrorEventExecutor.pickRandom(tree));

        // With one surface event and one cave event unseen, height 64 gives VIDEO. At height 30
        // the cave event is expected in about 65% of draws, 260 of 400, and the window of 201 to
        // 319 allows for chance.
        ServerPlayer q = onlyUnseen(VIDEO, CAVE_ECHO_STEP);
        assertEquals(VIDEO, HorrorEventExecutor.pickRandom(q));
        move(q, 30);
        int cave = 0;
        for (int i = 0; i < 400; i++) {
            cave += HorrorEventExecutor.pickRandom(q) == CAVE_ECHO_STEP ? 1 : 0;
        }
        assertTrue(cave > 200 && cave < 320, "cave pool share " + cave + "/400, about 65% expected");
    }

    @Test
    void pickRandomOffersOnlyWhatCanRunAndFallsBackToScaryMessage() {
        // Only MUSIC and three body events are left, and each body event needs something near the
        // player before it can be picked.
        ServerPlayer p = onlyUnseen(MUSIC, BODY_AUTO_CHOP, BODY_AUTO_MINE_3X3, BODY_AUTO_DROP_ITEMS);
        ServerLevel level = p.m_284548_();
        BlockPos feet = p.m_20183_();
        assertEquals(MUSIC, HorrorEventExecutor.pickRandom(p));
        // Starting music sets the cooldown, so MUSIC drops out and the fallback returns.
        HorrorEventScheduler.tryStartMusic(p);
        assertEquals(SCARY_MESSAGE, HorrorEventExecutor.pickRandom(p));
        // A block placed 15 along X does not make BODY_AUTO_CHOP available, but one at 14 does.
        // The reach on X therefore ends at 14.
        level.m_7731_(feet.m_7918_(15, 0, 0), Blocks.f_49999_.m_49966_(), 3);
        assertEquals(SCARY_MESSAGE, HorrorEventExecutor.pickRandom(p));
        level.m_7731_(feet.m_7918_(14, 0, 0), Blocks.f_49999_.m_49966_(), 3);
        assertEquals(BODY_AUTO_CHOP, HorrorEventExecutor.pickRandom(p));
        // With a block 2 along Z, BODY_AUTO_MINE_3X3 is returned every time over BODY_AUTO_CHOP.
        // Placing f_50016_ there brings BODY_AUTO_CHOP back.
        level.m_7731_(feet.m_7918_(0, 0, 2), Blocks.f_50069_.m_49966_(), 3);
        assertEquals(BODY_AUTO_MINE_3X3, HorrorEventExecutor.pickRandom(p));
        level.m_7731_(feet.m_7918_(0, 0, 2), Blocks.f_50016_.m_49966_(), 3);
        // An item in slot 9 does not make BODY_AUTO_DROP_ITEMS available, but one in slot 8 does,
        // and then it is chosen.
        p.m_150109_().m_6836_(9, new ItemStack(Items.f_42516_));
        assertEquals(BODY_AUTO_CHOP, HorrorEventExecutor.pickRandom(p));
        p.m_150109_().m_6836_(8, new ItemStack(Items.f_42516_));
        assertEquals(BODY_AUTO_DROP_ITEMS, HorrorEventExecutor.pickRandom(p));
    }

    @Test
    void playerTierOpensAtSixAndEighteenSeen() {
        // Worked bounds: 5 seen is tier 1, 6 to 17 is tier 2, and 18 and up is tier 3.
        assertEquals(1, EventTiers.playerTier(5));
        assertEquals(2, EventTiers.playerTier(6));
        assertEquals(2, EventTiers.playerTier(17));
        assertEquals(3, EventTiers.playerTier(18));
    }

    @Test
    void pickEscalatingPrefersTheHighestOpenTier() {
        // At 0 seen VIDEO is passed over for SCARY_MESSAGE. At 6 LIGHTNING wins, and at 18 VIDEO
        // beats LIGHTNING. The highest open tier wins each time.
        assertEquals(SCARY_MESSAGE, EventTiers.pickEscalating(List.of(VIDEO, SCARY_MESSAGE), 0));
        assertEquals(LIGHTNING, EventTiers.pickEscalating(List.of(SCARY_MESSAGE, LIGHTNING), 6));
        assertEquals(VIDEO, EventTiers.pickEscalating(List.of(LIGHTNING, VIDEO, SCARY_MESSAGE), 18));
        // A list holding only a not-yet-open event still returns that event.
        assertEquals(VIDEO, EventTiers.pickEscalating(List.of(VIDEO), 0));
        Set<HorrorEventType> winners = EnumSet.noneOf(HorrorEventType.class);
        // Two events of the same tier tie, so 100 draws must return both of them.
        for (int i = 0; i < 100; i++) {
            winners.add(EventTiers.pickEscalating(List.of(SCARY_MESSAGE, MUSIC), 0));
        }
        assertEquals(Set.of(SCARY_MESSAGE, MUSIC), winners);
    }

    @Test
    void phasesChangeAtEightAndTwentyTwoAndAreAnnouncedOncePerChange() {
        ServerPlayer p = fresh();
        HorrorEventType[] types = HorrorEventType.values();
        // A fresh player's first check announces the starting phase and the second does not.
        assertTrue(HorrorEventProgress.shouldAnnouncePhase(p));
        assertFalse(HorrorEventProgress.shouldAnnouncePhase(p));
        // One new type is marked per step, so the seen count equals the step. The phase is 1 below
        // 8, 2 from 8 to 21 and 3 at 22, and the announcement comes only at 8 and 22.
        for (int seen = 1; seen <= 22; seen++) {
            HorrorEventProgress.markSeen(p, types[seen - 1]);
            InfectionPhase expected = seen < 8 ? InfectionPhase.PHASE_1
                    : seen < 22 ? InfectionPhase.PHASE_2 : InfectionPhase.PHASE_3;
            assertEquals(expected, HorrorEventProgress.currentPhase(p));
            assertEquals(seen == 8 || seen == 22, HorrorEventProgress.shouldAnnouncePhase(p), "at " + seen);
        }
    }

    @Test
    void totalsCountEachEventOnceAndLeaveOutTheFinal() {
        ServerPlayer p = fresh();
        // Marking every type but ABSURD_STRUCTURES, plus VIDEO a second time, gives 63, so repeats
        // add nothing. Adding ABSURD_STRUCTURES reaches the total of 64.
        assertEquals(64, HorrorEventProgress.totalEvents());
        for (HorrorEventType type : HorrorEventType.values()) {
            if (type != HorrorEventType.ABSURD_STRUCTURES) {
                HorrorEventProgress.markSeen(p, type);
            }
        }
        HorrorEventProgress.markSeen(p, VIDEO);
        assertEquals(63, HorrorEventProgress.seenCount(p));
        assertFalse(HorrorEventProgress.hasSeenAll(p));
        HorrorEventProgress.markSeen(p, HorrorEventType.ABSURD_STRUCTURES);
        assertEquals(64, HorrorEventProgress.seenCount(p));
        assertTrue(HorrorEventProgress.hasSeenAll(p));
    }

    @Test
    void loreDripsEveryFourthEventAndStaysOnItsLastLine() {
        // drip returns a line only for multiples of 4 from 4 up, and null for 0 and other counts.
        // From 28 on the same line repeats, as 64 shows.
        assertNull(EventLore.drip(0));
        assertNull(EventLore.drip(2));
        assertNull(EventLore.drip(5));
        assertEquals("§8кто-то был здесь до тебя", EventLore.drip(4));
        assertEquals("§8сначала мелочи. потом хуже", EventLore.drip(8));
        assertEquals("§8пять бумажек. пять ответов", EventLore.drip(28));
        assertEquals("§8пять бумажек. пять ответов", EventLore.drip(64));
    }

    @Test
    void schedulerFiresEvery1200To2400Ticks() {
        ServerPlayer p = fresh();
        // ticksUntilSeen gives up after 2402 ticks, so a missing event fails the range. The first
        // event may come one tick later than the next, hence 1201 to 2401 against 1200 to 2400.
        int first = ticksUntilSeen(p, 1);
        assertTrue(first >= 1201 && first <= 2401, "first event after " + first + " ticks");
        int second = ticksUntilSeen(p, 2);
        assertTrue(second >= 1200 && second <= 2400, "next event after " + second + " ticks");
    }

    @Test
    void musicPlaysAtMostOncePer6000Ticks() {
        ServerPlayer p = fresh();
        // The delivered list keeps growing across tests, so counts are compared with the count
        // taken before this test.
        List<Object> delivered = ModNetwork.CHANNEL.getDelivered();
        long before = delivered.stream().filter(PlayMusicPacket.class::isInstance).count();
        assertTrue(HorrorEventScheduler.canPlayMusic(p));
        TestHost.command(p, "brokenjavaevent music");
        TestHost.command(p, "brokenjavaevent music");
        assertEquals(before + 1, delivered.stream().filter(PlayMusicPacket.class::isInstance).count());
        // At 5999 ticks the cooldown still holds. One more tick ends it, and the third command
        // delivers a second packet.
        TestHost.run(5999);
        assertFalse(HorrorEventScheduler.canPlayMusic(p));
        TestHost.run(1);
        TestHost.command(p, "brokenjavaevent music");
        assertEquals(before + 2, delivered.stream().filter(PlayMusicPacket.class::isInstance).count());
    }

    @Test
    void cleanupRemovesWhatEventsLeftWhenTheirTimeRunsOut() {
        ServerPlayer p = fresh();
        // The bats stay for 299 ticks and are gone at 300. The marks, tracked for 500 ticks,
        // remain through tick 499 and go at 500: 299+1+199+1.
        TestHost.command(p, "brokenjavaevent cave_bat_swarm");
        int marks = placeMarks(p);
        TestHost.run(299);
        assertEquals(8, near(p, Bat.class));
        TestHost.run(1);
        assertEquals(0, near(p, Bat.class));
        TestHost.run(199);
        assertEquals(marks, marks(p));
        TestHost.run(1);
        assertEquals(0, marks(p));
    }

    @Test
    void cleanupPutsEverythingBackWhenThePlayerLeaves() {
        ServerPlayer p = fresh();
        // Leaving removes the six armor stands and the marks at once, long before the marks' 500
        // ticks would run out.
        TestHost.command(p, "brokenjavaevent entity_paranoia");
        placeMarks(p);
        assertEquals(6, near(p, ArmorStand.class));
        SERVER.leave(p);
        assertEquals(0, near(p, ArmorStand.class));
        assertEquals(0, marks(p));
    }

    @Test
    void cleanupRestoresAPositionTrackedTwiceToItsFirstState() {
        // The first pass ends the tracking by time and the second by leaving.
        for (boolean leave : new boolean[] {false, true}) {
            ServerPlayer p = fresh();
            ServerLevel level = p.m_284548_();
            BlockPos pos = p.m_20183_().m_7918_(2, 0, 0);
            // The position is tracked twice, first with its original state and then with f_50108_
            // placed in between. Both ways it must end as f_50016_, the state from the first
            // trackBlock call.
            EventCleanupHandler.trackBlock(p, pos, level.m_8055_(pos), 100);
            level.m_7731_(pos, Blocks.f_50108_.m_49966_(), 3);
            EventCleanupHandler.trackBlock(p, pos, level.m_8055_(pos), 100);
            level.m_7731_(pos, Blocks.f_50105_.m_49966_(), 3);
            if (leave) {
                SERVER.leave(p);
            } else {
                TestHost.run(100);
            }
            assertEquals(Blocks.f_50016_, level.m_8055_(pos).m_60734_());
        }
    }

    private ServerPlayer fresh() {
        ServerPlayer p = TestHost.join();
        players.add(p);
        move(p, 64);
        return p;
    }

    /** A new player who has seen every event but these. */
    private ServerPlayer onlyUnseen(HorrorEventType... left) {
        ServerPlayer p = fresh();
        for (HorrorEventType type : HorrorEventType.values()) {
            if (!List.of(left).contains(type)) {
                HorrorEventProgress.markSeen(p, type);
            }
        }
        return p;
    }

    private static void move(ServerPlayer p, int y) {
        // X is the next region times 1000 plus 0.5, and Z is 0.5.
        p.m_7678_(++region * 1000 + 0.5, y, 0.5, 0.0F, 0.0F);
    }

    /**
     * Runs one tick at a time until the seen count reaches the target. Returns the ticks used, or
     * 2402 when the event never comes.
     */
    private static int ticksUntilSeen(ServerPlayer p, int seen) {
        int ticks = 0;
        while (HorrorEventProgress.seenCount(p) < seen && ticks <= 2401) {
            TestHost.run(1);
            ticks++;
        }
        return ticks;
    }

    /** Three CAVE_MARKS around the player: each puts marks (tracked 500 ticks) on air over ground. */
    private static int placeMarks(ServerPlayer p) {
        for (int i = 0; i < 3; i++) {
            TestHost.command(p, "brokenjavaevent cave_marks");
        }
        int marks = marks(p);
        assertTrue(marks > 0);
        return marks;
    }

    private static int marks(ServerPlayer p) {
        int n = 0;
        BlockPos feet = p.m_20183_();
        // Counts f_50174_ blocks in the 9 by 3 by 9 box around the feet: -4 to 4 on X and Z, and
        // -1 to 1 on Y.
        for (BlockPos pos : BlockPos.m_121990_(feet.m_7918_(-4, -1, -4), feet.m_7918_(4, 1, 4))) {
            n += p.m_284548_().m_8055_(pos).m_60734_() == Blocks.f_50174_ ? 1 : 0;
        }
        return n;
    }

    private static long near(ServerPlayer p, Class<?> type) {
        // Counts entities of the given type within 10 blocks of the player, searching the whole
        // level.
        return p.m_284548_().getAllEntities().stream().filter(e -> type.isInstance(e) && e.m_20270_(p) < 10).count();
    }
}
