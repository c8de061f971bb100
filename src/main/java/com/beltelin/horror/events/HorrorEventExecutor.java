/*
 * Runs one horror event for a single server player and chooses which unseen event comes next.
 * execute sends the shared intro packets, dispatches on the event type to a handler or local
 * helper, and then, for every type except FINAL_EVENT, records progress and syncs the counter back
 * to the client. pickRandom builds a pool of types that are eligible where the player stands and
 * hands it to EventTiers with the player's seen count, so the results of markSeen in execute feed
 * later picks. The local helpers edit blocks or spawn lightning in a region around the player's
 * block position.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.BeltelinHorrorMod;
import com.beltelin.horror.HorrorEventScheduler;
import com.beltelin.horror.network.HotbarThoughtPacket;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;
import com.beltelin.horror.network.PlayGlitchMusicPacket;
import com.beltelin.horror.network.PlayMusicPacket;
import com.beltelin.horror.network.PlayScreamerMusicPacket;
import com.beltelin.horror.network.PlaySfxMp3Packet;
import com.beltelin.horror.network.PlayVideoPacket;
import com.beltelin.horror.network.ScaryMessagePacket;
import com.beltelin.horror.network.StartHelpChatPacket;
import com.beltelin.horror.network.SyncEventCounterPacket;
import com.beltelin.horror.util.CaveDetector;
import com.beltelin.horror.util.EventLore;
import com.beltelin.horror.util.EventSfx;
import com.beltelin.horror.util.EventThoughts;
import com.beltelin.horror.util.EventTiers;
import com.beltelin.horror.util.GlitchTextures;
import com.beltelin.horror.util.HorrorScareSounds;
import com.beltelin.horror.util.NightBoost;
import com.beltelin.horror.world.AbsurdStructureBuilder;
import com.beltelin.horror.world.SkyblockIslandBuilder;
import com.beltelin.horror.world.TreeSpawner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

public final class HorrorEventExecutor {
    /**
     * Handed to PlayerLockHandler.lock as its second argument when HELP_CHAT runs.
     */
    private static final int HELP_LOCK_TICKS = 160;
    /**
     * One entry is chosen uniformly on each execute call and shown as the second overlay line,
     * after the event number.
     */
    private static final String[] BUG_LINES = new String[]{
            "§8[engine] null chunk pointer recovered",
            "§8[render] ui buffer overflow handled",
            "§8[net] desync compensated by ghost tick",
            "§8[vm] illegal state patched at runtime",
            "§8[world] invalid block state reverted"
    };

    private HorrorEventExecutor() {
    }

    /**
     * Every type gets the number overlay, a bug line, glitch texture and night boost handling
     * before the switch. Only non-final types get the scare sound, and only non-final types reach
     * the progress bookkeeping after the switch. A MUSIC event that the scheduler refuses returns
     * early, so by then the intro packets have been sent but the event is not marked seen.
     */
    public static void execute(ServerPlayer player, HorrorEventType type) {
        // The number reads one past the current count, for example 4 seen gives "№ 5". FINAL_EVENT
        // instead uses the total plus one, so with 60 total it shows 61 however many the player
        // has seen.
        int eventIndex = type == HorrorEventType.FINAL_EVENT
                ? HorrorEventProgress.totalEvents() + 1
                : HorrorEventProgress.seenCount(player) + 1;
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OverlayTextPacket("§8§lСОБЫТИЕ № §f" + eventIndex, 50));
        String bugLine = BUG_LINES[ThreadLocalRandom.current().nextInt(BUG_LINES.length)];
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OverlayTextPacket(bugLine, 45));
        if (type != HorrorEventType.FINAL_EVENT) {
            HorrorScareSounds.playForEvent(player, type);
        }
        // A negative id means the type has no sound effect, so no packet is sent.
        int sfxId = EventSfx.sfxIdFor(type);
        if (sfxId >= 0) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new PlaySfxMp3Packet(sfxId, EventSfx.volumeFor(type)));
        }
        GlitchTextures.onEvent(player, type);
        NightBoost.amplify(player, type);
        switch (type) {
            case VIDEO -> ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PlayVideoPacket()
            );
            case TREE_FOREST -> {
                TreeSpawner.spawnForestAround(player.m_284548_(), player.m_20183_());
                player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 100, 0, false, true, true));
            }
            case MUSIC -> {
                // Returning here skips markSeen, the thought, lore and counter sync, which leaves
                // MUSIC unseen and eligible again later.
                if (!HorrorEventScheduler.tryStartMusic(player)) {
                    return;
                }
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new PlayMusicPacket()
                );
            }
            case FLOOR_BREAK -> FloorFallHandler.start(player);
            case LIGHTNING -> lightningAround(player);
            case LEAF_PURGE -> purgeLeaves(player);
            case SCARY_MESSAGE -> sendScaryMessage(player);
            case TELEPORT_CHAIN -> TeleportChainHandler.start(player);
            case ORE_TO_COBBLE -> oreToCobble(player);
            case MOB_MARCH -> {
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new PlayGlitchMusicPacket()
                );
                MobMarchHandler.start(player);
            }
            case SKYBLOCK -> SkyblockIslandBuilder.buildAndTeleport(player);
            case HELP_CHAT -> {
                // The lock is applied on the server before the client is told to open the help
                // chat.
                PlayerLockHandler.lock(player, HELP_LOCK_TICKS);
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new StartHelpChatPacket()
                );
            }
            case SPIN_DARKNESS -> SpinDarknessHandler.start(player);
            case NIGHT_FALL -> NightfallHandler.start(player);
            case STALKER -> {
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new PlayScreamerMusicPacket()
                );
                SkeletonRushHandler.start(player);
            }
            case GRAVITY_GLITCH -> WeirdEventsHandler.gravityGlitch(player);
            case FAKE_CRASH -> WeirdEventsHandler.fakeCrash(player);
            case FAKE_HIDE_HUNGER -> WeirdEventsHandler.fakeHideHunger(player);
            case CAVE_ECHO_STEP -> WeirdEventsHandler.caveEchoStep(player);
            case CAVE_WALL_SHIFT -> WeirdEventsHandler.caveWallShift(player);
            case CAVE_DUST_CHOKE -> WeirdEventsHandler.caveDustChoke(player);
            case CAVE_ORE_WHISPER -> WeirdEventsHandler.caveOreWhisper(player);
            case CAVE_CEILING_DRIP -> WeirdEventsHandler.caveCeilingDrip(player);
            case CAVE_SHADOW_RUSH -> WeirdEventsHandler.caveShadowRush(player);
            case CAVE_MARKS -> WeirdEventsHandler.caveMarks(player);
            case CAVE_STONE_SPIKE -> WeirdEventsHandler.caveStoneSpike(player);
            case CAVE_BAT_SWARM -> WeirdEventsHandler.caveBatSwarm(player);
            case BLOCK_STORM -> WeirdEventsHandler.blockStorm(player);
            case BLOCK_RAIN -> IntenseEventsHandler.blockRain(player);
            case CEILING_COLLAPSE -> IntenseEventsHandler.ceilingCollapse(player);
            case STATIC_INTERFERENCE -> IntenseEventsHandler.staticInterference(player);
            case TIME_FRACTURE -> WeirdEventsHandler.timeFracture(player);
            case HOTBAR_SHUFFLE -> WeirdEventsHandler.hotbarShuffle(player);
            case SKY_WATCHERS -> WeirdEventsHandler.skyWatchers(player);
            case ENTITY_PARANOIA -> WeirdEventsHandler.entityParanoia(player);
            case WORLD_FLIP -> WeirdEventsHandler.worldFlip(player);
            case CHAT_POSSESSION -> WeirdEventsHandler.chatPossession(player);
            case BODY_AUTO_CHOP -> BodySnatchHandler.startChop(player);
            case BODY_AUTO_MINE_3X3 -> BodySnatchHandler.startMine3x3(player);
            case BODY_AUTO_DIG_DOWN -> BodySnatchHandler.startDigDown(player);
            case BODY_AUTO_BUILD_WALL -> BodySnatchHandler.startBuildWall(player);
            case BODY_AUTO_DROP_ITEMS -> BodySnatchHandler.startDropItems(player);
            case BLOOD_RAIN -> WeirdEventsHandler.bloodRain(player);
            case VOID_PULL -> WeirdEventsHandler.voidPull(player);
            case MIRROR_STEP -> WeirdEventsHandler.mirrorStep(player);
            case RIFT_BREATH -> WeirdEventsHandler.riftBreath(player);
            case ECHO_HEART -> WeirdEventsHandler.echoHeart(player);
            case SIGN_GLITCH -> WeirdEventsHandler.signGlitch(player);
            case FREEZE_FRAME -> WeirdEventsHandler.freezeFrame(player);
            case VIRUS_ERROR_SPAM -> WeirdEventsHandler.virusErrorSpam(player);
            case VIRUS_INPUT_LOCK -> WeirdEventsHandler.virusInputLock(player);
            case VIRUS_POPUP_STORM -> WeirdEventsHandler.virusPopupStorm(player);
            case VIRUS_FAKE_SAVE -> WeirdEventsHandler.virusFakeSave(player);
            case VIRUS_RED_SCREEN -> WeirdEventsHandler.virusRedScreen(player);
            case VIRUS_AUDIO_CORRUPT -> WeirdEventsHandler.virusAudioCorrupt(player);
            case VIRUS_TITLE_HIJACK -> WeirdEventsHandler.virusTitleHijack(player);
            case VIRUS_RAINBOW_LAG -> WeirdEventsHandler.virusRainbowLag(player);
            case VIRUS_WORLD_BORDER -> WeirdEventsHandler.virusWorldBorder(player);
            case UI_FLYING -> WeirdEventsHandler.uiFlying(player);
            case JAVA_PATCH_ALPHA -> JavaRepairHandler.spawnPatch(
                    player,
                    HorrorEventProgress.PatchPart.ALPHA
            );
            case JAVA_PATCH_BETA -> JavaRepairHandler.spawnPatch(
                    player,
                    HorrorEventProgress.PatchPart.BETA
            );
            case JAVA_PATCH_GAMMA -> JavaRepairHandler.spawnPatch(
                    player,
                    HorrorEventProgress.PatchPart.GAMMA
            );
            case VILLAGER_RAGE -> VillagerRageHandler.start(player);
            case ABSURD_STRUCTURES -> {
                AbsurdStructureBuilder.spawnNear(player);
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new OverlayTextPacket("§5§lЧТО ЭТО ЗА ПОСТРОЙКИ?", 90)
                );
                player.m_5661_(
                        Component.m_237113_("§5§oоткуда это взялось?"),
                        true
                );
            }
            case FINAL_EVENT -> FinalEventHandler.execute(player);
            // Types not listed here only get the shared steps before and after the switch.
            default -> {
            }
        }
        if (type != HorrorEventType.FINAL_EVENT) {
            // Marking seen must come before seenCount is read below, so seen already includes this
            // event.
            HorrorEventProgress.markSeen(player, type);
            LoreQuestHandler.tryAdvanceQuest(player);
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new HotbarThoughtPacket(EventThoughts.after(type), 160)
            );
            int seen = HorrorEventProgress.seenCount(player);
            // A null return means no lore line belongs to this count, so nothing is sent.
            String lore = EventLore.drip(seen);
            if (lore != null) {
                player.m_213846_(Component.m_237113_(lore));
            }
            int total = HorrorEventProgress.totalEvents();
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncEventCounterPacket(seen, total)
            );
            if (HorrorEventProgress.shouldAnnouncePhase(player)) {
                // A switch expression over an enum without default must cover every constant, so
                // this compiles only while the phase enum has exactly these three values.
                String line = switch (HorrorEventProgress.currentPhase(player)) {
                    case PHASE_1 -> "§8что-то только начинает шевелиться";
                    case PHASE_2 -> "§6хуже. мир и тело не твои";
                    case PHASE_3 -> "§4теперь без шуток";
                };
                player.m_213846_(Component.m_237113_(line));
            }
            // With 40 total, the line shows at 5, 10, 15 and so on up to 35, and also at 39, one
            // short of the total. That last check holds in the slot just before the final event's
            // number.
            if (seen % 5 == 0 || seen == total - 1) {
                player.m_5661_(
                        Component.m_237113_(
                                "§8[BrokenJAVA] §7событий: " + seen + "/" + total
                        ),
                        true
                );
            }
        }
    }

    /**
     * Filters are checked in order and the first match skips the type. The filters drop
     * FINAL_EVENT, types unsuited to caves while in one, ORE_TO_COBBLE outside caves, MUSIC when
     * the scheduler refuses, the three body events whose targets are missing, and anything already
     * seen. BODY_AUTO_DIG_DOWN has no target check.
     */
    public static HorrorEventType pickRandom(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        boolean inCave = CaveDetector.isInCave(level, player.m_20183_());
        List<HorrorEventType> pool = new ArrayList<>();
        List<HorrorEventType> cavePool = new ArrayList<>();
        for (HorrorEventType type : HorrorEventType.values()) {
            if (type == HorrorEventType.FINAL_EVENT) {
                continue;
            }
            if (inCave && isBadForCaves(type)) {
                continue;
            }
            if (type == HorrorEventType.ORE_TO_COBBLE && !inCave) {
                continue;
            }
            if (type == HorrorEventType.MUSIC && !HorrorEventScheduler.canPlayMusic(player)) {
                continue;
            }
            if (type == HorrorEventType.BODY_AUTO_CHOP
                    && !BodySnatchHandler.hasNearbyLog(player)) {
                continue;
            }
            if (type == HorrorEventType.BODY_AUTO_MINE_3X3
                    && !BodySnatchHandler.hasMineableStone(player)) {
                continue;
            }
            if (type == HorrorEventType.BODY_AUTO_DROP_ITEMS
                    && !hasHotbarItems(player)) {
                continue;
            }
            if (HorrorEventProgress.hasSeen(player, type)) {
                continue;
            }
            pool.add(type);
            // cavePool is always a subset of pool, since a type is added here only after it has
            // passed every filter.
            if (isCaveEvent(type)) {
                cavePool.add(type);
            }
        }
        if (pool.isEmpty()) {
            // When everything is seen or filtered out, SCARY_MESSAGE is returned even if the
            // player has already seen it.
            return HorrorEventType.SCARY_MESSAGE;
        }
        int seen = HorrorEventProgress.seenCount(player);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // In a cave with at least one cave event left, there is a 65% chance the pick is limited
        // to cave events. Otherwise the full pool is used, which still contains those same cave
        // events.
        if (inCave && !cavePool.isEmpty() && random.nextFloat() < 0.65F) {
            return EventTiers.pickEscalating(cavePool, seen);
        }
        return EventTiers.pickEscalating(pool, seen);
    }

    /**
     * Marks the types that pickRandom favours while the player is in a cave. ORE_TO_COBBLE is also
     * required to be in a cave before it can enter the pool at all.
     */
    private static boolean isCaveEvent(HorrorEventType type) {
        return switch (type) {
            case ORE_TO_COBBLE,
                    CAVE_ECHO_STEP,
                    CAVE_WALL_SHIFT,
                    CAVE_DUST_CHOKE,
                    CAVE_ORE_WHISPER,
                    CAVE_CEILING_DRIP,
                    CAVE_SHADOW_RUSH,
                    CAVE_MARKS,
                    CAVE_STONE_SPIKE,
                    CAVE_BAT_SWARM,
                    BODY_AUTO_MINE_3X3,
                    BODY_AUTO_DIG_DOWN -> true;
            default -> false;
        };
    }

    /** События, которые не выбираются, пока игрок в пещере. */
    private static boolean isBadForCaves(HorrorEventType type) {
        return switch (type) {
            case TREE_FOREST,
                    LIGHTNING,
                    LEAF_PURGE,
                    TELEPORT_CHAIN,
                    SKYBLOCK,
                    SKY_WATCHERS,
                    BODY_AUTO_CHOP,
                    BODY_AUTO_BUILD_WALL,
                    BLOOD_RAIN,
                    VIRUS_WORLD_BORDER,
                    VILLAGER_RAGE,
                    ABSURD_STRUCTURES -> true;
            default -> false;
        };
    }

    /**
     * Checks slots 0 through 8 of the player's inventory and returns true at the first stack whose
     * check returns false. It returns false when all nine stacks pass it.
     */
    private static boolean hasHotbarItems(ServerPlayer player) {
        for (int i = 0; i < 9; i++) {
            if (!player.m_150109_().m_8020_(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    private static void lightningAround(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos center = player.m_20183_();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Makes 6 to 9 attempts, and an attempt can be skipped, so fewer bolts may spawn.
        int strikes = 6 + random.nextInt(4);
        for (int i = 0; i < strikes; i++) {
            // Each offset is uniform in -10..10, giving a 21 by 21 square of columns centred on
            // the player.
            int dx = random.nextInt(21) - 10;
            int dz = random.nextInt(21) - 10;
            // The column at the offset is resolved against the MOTION_BLOCKING heightmap, so the
            // strike lands on the top of that column rather than at the player's height.
            BlockPos ground = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING,
                    center.m_7918_(dx, 0, dz)
            );
            // A landing point whose measure from the player is below 4.0 or above 100.0 is dropped
            // without a retry.
            if (ground.m_123331_(center) > 100.0 || ground.m_123331_(center) < 4.0) {
                continue;
            }
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // Creating the entity can return null, in which case the attempt is silently skipped.
            if (bolt != null) {
                // Adding 0.5 on x and z places the bolt at the centre of the block column.
                bolt.m_6027_(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
                bolt.m_20874_(false);
                level.m_7967_(bolt);
            }
        }
    }

    /**
     * Visits every block position between the two corners of a box built from the player's
     * position and a radius of 100. Matching blocks are replaced in place on the calling thread,
     * so the work grows with the cube of the radius.
     */
    private static void purgeLeaves(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos center = player.m_20183_();
        int radius = 100;
        AABB box = new AABB(center).m_82400_(radius);
        BlockPos.m_121990_(
                        BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                        BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)
                )
                .forEach(pos -> {
                    // Positions that fail this level check are skipped before their state is read.
                    if (!level.m_46749_(pos)) {
                        return;
                    }
                    BlockState state = level.m_8055_(pos);
                    // Any block in the tested tag is replaced by the default state of the
                    // replacement block, with flag 3.
                    if (state.m_204336_(BlockTags.f_13035_)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                });
        BeltelinHorrorMod.LOGGER.info("Leaf purge around {}", player.m_36316_().getName());
    }

    private static void sendScaryMessage(ServerPlayer player) {
        // The index is drawn once and used both to look up the entry and as the packet payload, so
        // the index and the entry fields always describe the same message.
        int index = ScaryMessages.randomIndex();
        ScaryMessages.Entry entry = ScaryMessages.get(index);
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ScaryMessagePacket(index, entry.jumpScare(), entry.scareDelayTicks())
        );
    }

    /**
     * Uses the same corner-to-corner scan as purgeLeaves, with a random radius of 10 to 15 chosen
     * once per call. Every matching ore block in range becomes the default state of one
     * replacement block.
     */
    private static void oreToCobble(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos center = player.m_20183_();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        int radius = 10 + random.nextInt(6);
        AABB box = new AABB(center).m_82400_(radius);
        BlockPos.m_121990_(
                        BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                        BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)
                )
                .forEach(pos -> {
                    if (!level.m_46749_(pos)) {
                        return;
                    }
                    BlockState state = level.m_8055_(pos);
                    Block block = state.m_60734_();
                    if (isOreBlock(block)) {
                        level.m_7731_(pos, Blocks.f_50652_.m_49966_(), 3);
                    }
                });
    }

    /**
     * Compares the block itself against 19 constants, so every state of a listed block matches
     * regardless of its properties. Blocks that are not listed are left untouched by oreToCobble.
     */
    private static boolean isOreBlock(Block block) {
        return block == Blocks.f_49997_
                || block == Blocks.f_152469_
                || block == Blocks.f_49996_
                || block == Blocks.f_152468_
                || block == Blocks.f_152505_
                || block == Blocks.f_152506_
                || block == Blocks.f_49995_
                || block == Blocks.f_152467_
                || block == Blocks.f_50173_
                || block == Blocks.f_152473_
                || block == Blocks.f_50059_
                || block == Blocks.f_152472_
                || block == Blocks.f_50089_
                || block == Blocks.f_152474_
                || block == Blocks.f_50264_
                || block == Blocks.f_152479_
                || block == Blocks.f_49998_
                || block == Blocks.f_50331_
                || block == Blocks.f_50722_;
    }
}
