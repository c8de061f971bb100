/*
 * Runs a five-note lore quest. As the player's event count from HorrorEventProgress grows,
 * tryAdvanceQuest drops the earliest unlocked, uncollected note at a fixed point around the player
 * and posts its coordinates. Static maps keyed by UUID hold the target points, the notes already
 * dropped, the dimension the targets belong to and the last dropped entity, and each is filled
 * lazily. onPickup recognises a note by its NBT tag and records it. onCollected then prints the
 * note's lore and calls tryAdvanceQuest again, so the next unlocked note can appear without
 * waiting for another event.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Квест из пяти записок: по счётчику событий спавнит записку с лором
 * на точке вокруг игрока и пишет подсказку с координатами в чат.
 */
public final class LoreQuestHandler {
    /**
     * Public so that other code can recognise note stacks; the stored value is the LoreNote name,
     * which is read back with valueOf.
     */
    public static final String NOTE_TAG = "beltelin_lore_note";

    private static final Map<UUID, EnumMap<LoreNote, BlockPos>> TARGETS = new HashMap<>();
    private static final Map<UUID, EnumSet<LoreNote>> SPAWNED = new HashMap<>();
    /**
     * Dimension of the first call that got past the spawn check; all target points were built
     * there.
     */
    private static final Map<UUID, ResourceKey<Level>> TARGET_DIMENSIONS = new HashMap<>();
    /**
     * Holds only the most recently dropped note for each player; it is overwritten on each drop
     * and used to decide whether a dropped note still lies in the world.
     */
    private static final Map<UUID, ItemEntity> NOTE_ITEMS = new HashMap<>();

    private LoreQuestHandler() {
    }

    /**
     * Stops early once all five notes are held or once events are stopped for the player.
     */
    public static void tryAdvanceQuest(ServerPlayer player) {
        if (HorrorEventProgress.hasAllLoreNotes(player)) return;
        if (HorrorEventProgress.areEventsStopped(player)) return;

        // Первая записка, открытая по счётчику событий и ещё не собранная.
        int seen = HorrorEventProgress.seenCount(player);
        LoreNote target = null;
        // Relies on declaration order with rising thresholds of 3, 9, 16, 24 and 32. With 10
        // events seen and ONE collected, ONE is skipped and TWO (threshold 9) is chosen; with 2
        // seen, no note qualifies.
        for (LoreNote n : LoreNote.values()) {
            if (seen >= n.unlockAfterEvents && !HorrorEventProgress.hasLoreNote(player, n)) {
                target = n;
                break;
            }
        }
        if (target == null) return;

        UUID uuid = player.m_20148_();
        EnumSet<LoreNote> spawned = SPAWNED.computeIfAbsent(uuid, id -> EnumSet.noneOf(LoreNote.class));
        // A note is spawned only once per session. While it lies uncollected, later calls return
        // here and the next note stays blocked; one destroyed before pickup is spawned again.
        ItemEntity lying = NOTE_ITEMS.get(uuid);
        if (spawned.contains(target) && (lying == null || lying.m_146911_() == null
                || !lying.m_146911_().m_146965_())) return;
        // The targets lie in the dimension of the first call, so the note waits until the player
        // is back there.
        ResourceKey<Level> dimension = player.m_284548_().m_46472_();
        // computeIfAbsent stores the dimension on first use and compares later calls against it;
        // the check comes before spawned.add, so a skipped call leaves the note free to drop
        // later.
        if (!TARGET_DIMENSIONS.computeIfAbsent(uuid, id -> dimension).equals(dimension)) return;
        spawned.add(target);

        // Targets are built around the player's position at the first drop, not at the first call,
        // and stay there for the session.
        BlockPos pos = TARGETS.computeIfAbsent(uuid, id ->
                buildTargets(player.m_284548_(), player.m_20183_())).get(target);
        if (pos == null) return;

        // Подсказка
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OverlayTextPacket("§5§lгде-то лежит записка", 100));
        player.m_213846_(Component.m_237113_("§7" + target.questTitle));
        player.m_213846_(Component.m_237113_("§8" + target.hintLine));
        player.m_213846_(Component.m_237113_("§8Координаты: §f" + pos.m_123341_()
                + " §8/ §f" + pos.m_123342_() + " §8/ §f" + pos.m_123343_()));
        player.m_5661_(Component.m_237113_("§d§lНайди записку §7(" + target.displayName() + ")"), true);

        // Coordinates are announced before the entity exists; the returned entity replaces any
        // earlier one in NOTE_ITEMS.
        NOTE_ITEMS.put(uuid, spawnNoteItem(player.m_284548_(), pos, target));
    }

    /**
     * Stacks without NOTE_TAG, or with an unknown note name, pass through untouched.
     */
    @SubscribeEvent
    public static void onPickup(EntityItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemEntity itemEntity = event.getItem();
        ItemStack stack = itemEntity.m_32055_();
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(NOTE_TAG)) return;

        LoreNote note;
        try {
            note = LoreNote.valueOf(stack.m_41783_().m_128461_(NOTE_TAG));
        } catch (IllegalArgumentException ignored) {
            return;
        }

        boolean newlyCollected = HorrorEventProgress.collectLoreNote(player, note);
        // A note that is already held leaves the event uncancelled; only a newly recorded note
        // cancels the event and calls m_146870_ on the entity before its lore is shown.
        if (!newlyCollected) return;
        event.setCanceled(true);
        itemEntity.m_146870_();
        onCollected(player, note, false);
    }

    /**
     * With alreadyHad false, the lore lines are printed between separators, and any line not
     * starting with a colour code gets "§7" prepended; the counter then reads, for example,
     * "Записок: 3/5".
     */
    private static void onCollected(ServerPlayer player, LoreNote note, boolean alreadyHad) {
        if (!alreadyHad) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket("§a§lЗАПИСКА §7" + note.displayName() + " §aсобрана", 100));
            player.m_213846_(Component.m_237113_("§8---"));
            for (String line : note.loreLines) {
                player.m_213846_(Component.m_237113_(line.startsWith("§") ? line : "§7" + line));
            }
            player.m_213846_(Component.m_237113_("§8---"));
        }
        int total = HorrorEventProgress.loreNoteCount(player);
        player.m_5661_(Component.m_237113_("§dЗаписок: §f" + total + "§7/§f5"), true);
        if (HorrorEventProgress.hasAllLoreNotes(player)) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket("§7все пять на месте. может, финал не убьёт", 140));
            player.m_213846_(Component.m_237113_("§7Пять бумажек на месте. Может, финал пройдёт по-другому."));
        } else {
            // Chains straight into the next unlocked note, so collecting one can drop the next at
            // once if the event count already allows it.
            tryAdvanceQuest(player);
        }
    }

    /**
     * The item sits at pos plus 0.5 on every axis, so 120 64 35 gives 120.5 64.5 35.5.
     */
    private static ItemEntity spawnNoteItem(ServerLevel level, BlockPos pos, LoreNote note) {
        ItemStack stack = createNoteStack(note);
        ItemEntity ent = new ItemEntity(level,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        ent.m_32010_(10);
        ent.m_149678_();
        level.m_7967_(ent);
        return ent;
    }

    /**
     * Uses the same item as the SAFE MODE fragments; only the NOTE_TAG key tells the two apart for
     * the pickup handlers.
     */
    public static ItemStack createNoteStack(LoreNote note) {
        ItemStack stack = new ItemStack(Items.f_42516_);
        stack.m_41714_(Component.m_237113_("§8§oЗаписка §7#" + note.index));
        stack.m_41784_().m_128359_(NOTE_TAG, note.name());
        return stack;
    }

    /**
     * With origin 0 70 0, ONE lands at x 80 z 40 and FIVE at x 40 z 220, with heights taken from
     * the level.
     */
    private static EnumMap<LoreNote, BlockPos> buildTargets(ServerLevel level, BlockPos origin) {
        EnumMap<LoreNote, BlockPos> map = new EnumMap<>(LoreNote.class);
        map.put(LoreNote.ONE,   surface(level, origin,   80,   40));
        map.put(LoreNote.TWO,   surface(level, origin, -120,   90));
        map.put(LoreNote.THREE, surface(level, origin,  200,  -60));
        map.put(LoreNote.FOUR,  surface(level, origin,  -90, -150));
        map.put(LoreNote.FIVE,  surface(level, origin,   40,  220));
        return map;
    }

    /**
     * The height comes from a MOTION_BLOCKING heightmap query; unlike the fragment points, this
     * type counts leaves and nothing is applied to the result afterwards.
     */
    private static BlockPos surface(ServerLevel level, BlockPos origin, int dx, int dz) {
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING, origin.m_7918_(dx, 0, dz));
    }

    /**
     * Constructor order is index, quest title, event threshold, hint line, then any number of lore
     * lines.
     */
    public enum LoreNote {
        ONE(1, "первая бумажка", 3,
                "мир уже был кривой, когда ты зашёл",
                "§8«не верь тому, что помнишь»"),
        TWO(2, "чужой ник", 9,
                "видели себя вдали. стоят и молчат",
                "§8«руки делают без тебя»"),
        THREE(3, "шёпот ночью", 16,
                "сначала мелочи. потом хуже",
                "§8«пять бумажек — не просто так»"),
        FOUR(4, "обрывок лога", 24,
                "ghost_tick… чужой ввод… тишина",
                "§8«на финале уже не спросят»"),
        FIVE(5, "последняя", 32,
                "§8«дочитал — ещё можно. пять штук»",
                "§7не знаю, кто писал. страшно похоже на правду");

        final int index;
        final String questTitle;
        /**
         * Number of events from HorrorEventProgress.seenCount needed before tryAdvanceQuest may
         * pick this note.
         */
        final int unlockAfterEvents;
        final String hintLine;
        final String[] loreLines;

        LoreNote(int index, String questTitle, int unlockAfterEvents,
                 String hintLine, String... loreLines) {
            this.index = index;
            this.questTitle = questTitle;
            this.unlockAfterEvents = unlockAfterEvents;
            this.hintLine = hintLine;
            this.loreLines = loreLines;
        }

        /**
         * Gives "#" plus the index, so THREE yields "#3".
         */
        public String displayName() {
            return "#" + index;
        }
    }
}
