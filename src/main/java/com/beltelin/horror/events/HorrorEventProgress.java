/*
 * Tracks each player's progress through the horror events in static in-memory collections keyed by
 * the player's UUID. It mirrors them into a compound stored under NBT_KEY in the player's
 * persistent data. load rebuilds a player's entries from that compound, so queries see only what
 * load or later marks have put in memory. Every mark and collect method that changes state calls
 * save at once, and save rewrites the whole compound. The seen events drive the infection phase,
 * and patches, lore notes and the three ending flags are tracked alongside them, while the last
 * announced phase is kept only in memory.
 */
package com.beltelin.horror.events;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;

public final class HorrorEventProgress {
    private static final String NBT_KEY = "brokenjava_progress";
    /**
     * After load, a set is stored only when it has entries. Every query treats a missing entry as
     * an empty set or as false, so the two cases never need separate handling.
     */
    private static final Map<UUID, EnumSet<HorrorEventType>> SEEN = new HashMap<>();
    private static final Set<UUID> FINAL_TRIGGERED = new HashSet<>();
    private static final Set<UUID> GOOD_ENDING = new HashSet<>();
    private static final Set<UUID> WORLD_BANNED = new HashSet<>();
    private static final Map<UUID, EnumSet<PatchPart>> PATCHES = new HashMap<>();
    private static final Map<UUID, EnumSet<LoreQuestHandler.LoreNote>> LORE_NOTES = new HashMap<>();
    /**
     * save never writes this map. After load a player has no entry here, so the next
     * shouldAnnouncePhase call reports the current phase again.
     */
    private static final Map<UUID, InfectionPhase> LAST_ANNOUNCED_PHASE = new HashMap<>();

    public enum PatchPart { ALPHA, BETA, GAMMA }

    public enum InfectionPhase { PHASE_1, PHASE_2, PHASE_3 }

    private HorrorEventProgress() {
    }

    public static void load(ServerPlayer player) {
        UUID id = player.m_20148_();
        // Every map and set is cleared for this player first. A player whose data lacks the
        // compound then starts with no progress, instead of keeping entries left over from an
        // earlier session in this process.
        SEEN.remove(id);
        FINAL_TRIGGERED.remove(id);
        GOOD_ENDING.remove(id);
        WORLD_BANNED.remove(id);
        PATCHES.remove(id);
        LORE_NOTES.remove(id);
        LAST_ANNOUNCED_PHASE.remove(id);
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(NBT_KEY)) return;
        CompoundTag tag = root.m_128469_(NBT_KEY);
        if (tag.m_128471_("finalTriggered")) FINAL_TRIGGERED.add(id);
        if (tag.m_128471_("goodEnding")) GOOD_ENDING.add(id);
        if (tag.m_128471_("worldBanned")) WORLD_BANNED.add(id);
        EnumSet<HorrorEventType> seen = EnumSet.noneOf(HorrorEventType.class);
        // 8 = string tag type
        ListTag seenList = tag.m_128437_("seen", 8);
        for (int i = 0; i < seenList.size(); i++) {
            try {
                // valueOf throws for a name that matches no constant. Each unknown or renamed
                // entry is dropped on its own while the rest of the list still loads, and the two
                // lists below use the same rule.
                seen.add(HorrorEventType.valueOf(seenList.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (!seen.isEmpty()) SEEN.put(id, seen);
        EnumSet<PatchPart> patches = EnumSet.noneOf(PatchPart.class);
        ListTag patchList = tag.m_128437_("patches", 8);
        for (int i = 0; i < patchList.size(); i++) {
            try {
                patches.add(PatchPart.valueOf(patchList.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (!patches.isEmpty()) PATCHES.put(id, patches);
        EnumSet<LoreQuestHandler.LoreNote> notes = EnumSet.noneOf(LoreQuestHandler.LoreNote.class);
        ListTag noteList = tag.m_128437_("loreNotes", 8);
        for (int i = 0; i < noteList.size(); i++) {
            try {
                notes.add(LoreQuestHandler.LoreNote.valueOf(noteList.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (!notes.isEmpty()) LORE_NOTES.put(id, notes);
    }

    public static void save(ServerPlayer player) {
        UUID id = player.m_20148_();
        // A fresh compound is built on every call and replaces the stored one. Lists are written
        // only when they have entries, while the three flags are always written, as false when
        // absent.
        CompoundTag tag = new CompoundTag();
        EnumSet<HorrorEventType> seen = SEEN.get(id);
        if (seen != null && !seen.isEmpty()) {
            ListTag seenList = new ListTag();
            for (HorrorEventType type : seen) seenList.add(StringTag.m_129297_(type.name()));
            tag.m_128365_("seen", seenList);
        }
        EnumSet<PatchPart> patches = PATCHES.get(id);
        if (patches != null && !patches.isEmpty()) {
            ListTag patchList = new ListTag();
            for (PatchPart p : patches) patchList.add(StringTag.m_129297_(p.name()));
            tag.m_128365_("patches", patchList);
        }
        EnumSet<LoreQuestHandler.LoreNote> notes = LORE_NOTES.get(id);
        if (notes != null && !notes.isEmpty()) {
            ListTag noteList = new ListTag();
            for (LoreQuestHandler.LoreNote note : notes) noteList.add(StringTag.m_129297_(note.name()));
            tag.m_128365_("loreNotes", noteList);
        }
        tag.m_128379_("finalTriggered", FINAL_TRIGGERED.contains(id));
        tag.m_128379_("goodEnding", GOOD_ENDING.contains(id));
        tag.m_128379_("worldBanned", WORLD_BANNED.contains(id));
        player.getPersistentData().m_128365_(NBT_KEY, tag);
    }

    public static void markSeen(ServerPlayer player, HorrorEventType type) {
        // FINAL_EVENT is never recorded here, which keeps seenCount in step with totalEvents and
        // hasSeenAll.
        if (type == HorrorEventType.FINAL_EVENT) return;
        SEEN.computeIfAbsent(player.m_20148_(), id -> EnumSet.noneOf(HorrorEventType.class)).add(type);
        save(player);
    }

    public static boolean hasSeenAll(ServerPlayer player) {
        EnumSet<HorrorEventType> seen = SEEN.get(player.m_20148_());
        if (seen == null) return false;
        // FINAL_EVENT is skipped so it is never required. A player with no seen entry always gets
        // false.
        for (HorrorEventType type : HorrorEventType.values()) {
            if (type == HorrorEventType.FINAL_EVENT) continue;
            if (!seen.contains(type)) return false;
        }
        return true;
    }

    public static boolean hasFinalTriggered(ServerPlayer player) {
        return FINAL_TRIGGERED.contains(player.m_20148_());
    }

    public static void markFinalTriggered(ServerPlayer player) {
        FINAL_TRIGGERED.add(player.m_20148_());
        save(player);
    }

    public static boolean isGoodEndingComplete(ServerPlayer player) {
        return GOOD_ENDING.contains(player.m_20148_());
    }

    public static void markGoodEnding(ServerPlayer player) {
        GOOD_ENDING.add(player.m_20148_());
        save(player);
    }

    public static boolean isWorldBanned(ServerPlayer player) {
        return WORLD_BANNED.contains(player.m_20148_());
    }

    public static void markWorldBanned(ServerPlayer player) {
        WORLD_BANNED.add(player.m_20148_());
        save(player);
    }

    public static boolean areEventsStopped(ServerPlayer player) {
        // True once either flag is set. Outside load, the code never removes a UUID from either
        // set.
        return isGoodEndingComplete(player) || isWorldBanned(player);
    }

    public static boolean collectPatch(ServerPlayer player, PatchPart part) {
        EnumSet<PatchPart> parts = PATCHES.computeIfAbsent(player.m_20148_(), id -> EnumSet.noneOf(PatchPart.class));
        // EnumSet.add returns false for a part already held, so a repeat pickup returns false and
        // skips the save. Callers can use the result to react only to the first pickup.
        boolean added = parts.add(part);
        if (added) save(player);
        return added;
    }

    public static boolean hasAllPatches(ServerPlayer player) {
        EnumSet<PatchPart> parts = PATCHES.get(player.m_20148_());
        // The three PatchPart constants are listed by name here, while hasAllLoreNotes loops over
        // every constant instead.
        return parts != null && parts.contains(PatchPart.ALPHA) && parts.contains(PatchPart.BETA) && parts.contains(PatchPart.GAMMA);
    }

    public static boolean hasPatch(ServerPlayer player, PatchPart part) {
        EnumSet<PatchPart> parts = PATCHES.get(player.m_20148_());
        return parts != null && parts.contains(part);
    }

    public static boolean collectLoreNote(ServerPlayer player, LoreQuestHandler.LoreNote note) {
        // The same first-time rule as collectPatch applies: save runs only when the note is new.
        EnumSet<LoreQuestHandler.LoreNote> notes = LORE_NOTES.computeIfAbsent(player.m_20148_(), id -> EnumSet.noneOf(LoreQuestHandler.LoreNote.class));
        boolean added = notes.add(note);
        if (added) save(player);
        return added;
    }

    public static boolean hasLoreNote(ServerPlayer player, LoreQuestHandler.LoreNote note) {
        EnumSet<LoreQuestHandler.LoreNote> notes = LORE_NOTES.get(player.m_20148_());
        return notes != null && notes.contains(note);
    }

    public static boolean hasAllLoreNotes(ServerPlayer player) {
        EnumSet<LoreQuestHandler.LoreNote> notes = LORE_NOTES.get(player.m_20148_());
        if (notes == null) return false;
        // Every LoreNote constant is required, so both a missing entry and a partial set give
        // false.
        for (LoreQuestHandler.LoreNote note : LoreQuestHandler.LoreNote.values()) {
            if (!notes.contains(note)) return false;
        }
        return true;
    }

    public static int loreNoteCount(ServerPlayer player) {
        EnumSet<LoreQuestHandler.LoreNote> notes = LORE_NOTES.get(player.m_20148_());
        return notes == null ? 0 : notes.size();
    }

    public static int seenCount(ServerPlayer player) {
        EnumSet<HorrorEventType> seen = SEEN.get(player.m_20148_());
        return seen == null ? 0 : seen.size();
    }

    public static boolean hasSeen(ServerPlayer player, HorrorEventType type) {
        EnumSet<HorrorEventType> seen = SEEN.get(player.m_20148_());
        return seen != null && seen.contains(type);
    }

    public static int totalEvents() {
        // The total is one less than the number of HorrorEventType constants, which leaves out
        // FINAL_EVENT because markSeen refuses to record it.
        return HorrorEventType.values().length - 1;
    }

    public static InfectionPhase currentPhase(ServerPlayer player) {
        int seen = seenCount(player);
        // The thresholds apply to the seen count: 0 to 7 gives PHASE_1, 8 to 21 gives PHASE_2, and
        // 22 or more gives PHASE_3. A player with no entry counts as 0.
        if (seen < 8) return InfectionPhase.PHASE_1;
        if (seen < 22) return InfectionPhase.PHASE_2;
        return InfectionPhase.PHASE_3;
    }

    public static boolean shouldAnnouncePhase(ServerPlayer player) {
        InfectionPhase phase = currentPhase(player);
        InfectionPhase last = LAST_ANNOUNCED_PHASE.get(player.m_20148_());
        // Calling this also records the phase, so it returns true once per change. The first call
        // for a player returns true even in PHASE_1, because the stored value is null and never
        // equals a phase.
        if (last == phase) return false;
        LAST_ANNOUNCED_PHASE.put(player.m_20148_(), phase);
        return true;
    }
}
