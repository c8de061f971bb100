/*
 * Runs short server-side sequences that act for a player: breaking the column findLogColumn picks,
 * mining a face in front, digging down, placing a wall, or dropping hotbar items. Each start
 * method gathers targets, sends an overlay and action-bar text, plays a sound, and calls begin,
 * which locks the player and stores one SnatchState per player UUID in ACTIVE. onServerTick counts
 * each state down and, once per mode interval, lets tickAction handle one queued position or
 * hotbar slot. When the queue runs out, the run is cut short. The has* checks reuse the start
 * methods' own scans.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * «Не твоё тело» — руки режут и строят САМИ без согласия игрока.
 *
 * <p>Физические кражи: лишают контроля и временно блокируют действия (см. лок).
 * Эффект — короткая «чужая одержимость» ~10–15 сек, с шумом/частицами и оверлеем.
 */
public final class BodySnatchHandler {

    /**
     * At most one running sequence per player, since begin replaces any earlier entry; entries
     * leave only through the iterator in onServerTick.
     */
    private static final Map<UUID, SnatchState> ACTIVE = new HashMap<>();

    private BodySnatchHandler() {
    }

    public static boolean hasNearbyLog(ServerPlayer player) {
        // Runs the full radius-14 scan of findLogColumn just to test for a result, so it costs as
        // much as the search in startChop.
        return !findLogColumn(player.m_284548_(), player.m_20183_(), 14).isEmpty();
    }

    public static boolean hasMineableStone(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Tests the same nine positions that startMine3x3 queues, stopping at the first match.
        for (BlockPos pos : mine3x3Positions(player)) {
            if (isMineableStone(level.m_8055_(pos))) {
                return true;
            }
        }
        return false;
    }

    /** Рубка ближайшей доступной колонки дерева. */
    public static void startChop(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Same radius as hasNearbyLog, so a positive check finds a column unless the world changed
        // in between.
        List<BlockPos> column = findLogColumn(level, player.m_20183_(), 14);
        // With no column, only action-bar text is shown; no lock is taken and no state is stored.
        if (column.isEmpty()) {
            player.m_5661_(Component.m_237113_("§8[тело] §7дерево не найдено — руки дрожат"), true);
            return;
        }
        sendOverlay(player, "§2§lНЕ ТВОИ РУКИ §8| §aрублю дерево", 90);
        player.m_5661_(Component.m_237113_("§2§l[тело] §aты не нажимал ЛКМ..."), true);
        // 200 ticks is only an upper bound: at most 14 entries at 4-tick steps finish well before
        // it, and onServerTick then shortens the run.
        begin(player, Mode.CHOP, column, 200);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11688_, SoundSource.PLAYERS, 1.4f, 0.7f);
    }

    /** Копает камень 3×3 перед игроком. */
    public static void startMine3x3(ServerPlayer player) {
        List<BlockPos> targets = new ArrayList<>();
        ServerLevel level = player.m_284548_();
        for (BlockPos pos : mine3x3Positions(player)) {
            if (isMineableStone(level.m_8055_(pos))) {
                // Only positions matching now are queued; tickAction checks each again when its
                // turn comes.
                targets.add(pos.m_7949_());
            }
        }
        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237113_("§8[тело] §7камня впереди нет"), true);
            return;
        }
        sendOverlay(player, "§7§lНЕ ТВОИ РУКИ §8| §fкопаю 3×3", 90);
        player.m_5661_(Component.m_237113_("§7§l[тело] §fкирка копает сама..."), true);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 240, 1, false, true, true));
        // 280 ticks covers at most nine targets at 3-tick steps; the effect lasts 240 ticks at
        // amplifier 1.
        begin(player, Mode.MINE_3X3, targets, 280);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12442_, SoundSource.PLAYERS, 1.2f, 0.55f);
    }

    /** Копает под игроком на 6 блоков вниз. */
    public static void startDigDown(ServerPlayer player) {
        List<BlockPos> column = new ArrayList<>();
        BlockPos feet = player.m_20183_();
        // The six positions below the feet are queued whatever they hold, topmost first;
        // tickAction skips air and blocks that cannot be broken.
        for (int d = 1; d <= 6; d++) {
            column.add(feet.m_6625_(d));
        }
        sendOverlay(player, "§8§lНЕ ТВОИ НОГИ §8| §4яма под тобой", 90);
        player.m_5661_(Component.m_237113_("§4§l[тело] §cкопаю вниз без тебя"), true);
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 160, 0, false, false, true));
        begin(player, Mode.DIG_DOWN, column, 240);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11993_,
                SoundSource.HOSTILE, 1.5f, 0.4f);
    }

    /** Ставит блоки вперёд без контроля. */
    public static void startBuildWall(ServerPlayer player) {
        // No emptiness check here: the wall always queues 15 positions, and occupied ones are
        // skipped at placement time.
        List<BlockPos> places = buildWallPositions(player);
        sendOverlay(player, "§b§lНЕ ТВОИ РУКИ §8| §3ставлю стену", 90);
        player.m_5661_(Component.m_237113_("§3§l[тело] §bстрою перед тобой..."), true);
        begin(player, Mode.BUILD_WALL, places, 220);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12447_, SoundSource.PLAYERS, 1.3f, 0.6f);
    }

    /** Бросает хотбар — руки не слушаются. */
    public static void startDropItems(ServerPlayer player) {
        sendOverlay(player, "§c§lНЕ ТВОЙ ИНВЕНТАРЬ §8| §4сброс", 90);
        player.m_5661_(Component.m_237113_("§c§l[тело] §4пальцы отпускают предметы"), true);
        // The queue is empty because this mode walks hotbar slots through dropSlot instead of
        // positions.
        begin(player, Mode.DROP_ITEMS, List.of(), 180);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2f, 0.3f);
    }

    private static void begin(ServerPlayer player, Mode mode, List<BlockPos> queue, int durationTicks) {
        // Лок держится чуть дольше самой кражи.
        PlayerLockHandler.lock(player, durationTicks + 10);
        // The queue is copied into an ArrayList because tickAction removes from its head and
        // callers may pass an immutable List.of(). put replaces any sequence already running for
        // this player, so a new start overrides the old mode.
        ACTIVE.put(player.m_20148_(), new SnatchState(player, mode, new ArrayList<>(queue), durationTicks));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work is done once per server tick, in the END phase only; an empty map costs nothing.
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, SnatchState>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            SnatchState state = it.next().getValue();
            ServerPlayer player = state.player;
            // Such an entry is dropped at once, without the closing overlay.
            if (player == null || player.m_213877_()) {
                it.remove();
                continue;
            }
            state.ticksLeft--;
            state.cooldown--;
            // Timeline for CHOP with 14 entries: cooldown starts at 2, so actions fall on ticks 2,
            // 6, …, 54. The 15th action, on tick 58, finds the queue empty.
            if (state.cooldown <= 0) {
                state.cooldown = state.mode.actionInterval;
                boolean done = tickAction(state);
                // done is true only when an action found nothing left, one interval after the last
                // block. The run is then capped at 20 more ticks: in the CHOP example ticksLeft
                // drops from 142 to 20, ending on tick 78. DROP_ITEMS is exempt and always runs
                // its full 180 ticks.
                if (done && state.queue.isEmpty() && state.mode != Mode.DROP_ITEMS) {
                    state.ticksLeft = Math.min(state.ticksLeft, 20);
                }
            }
            if (state.ticksLeft <= 0) {
                // Only DIG_DOWN sends a closing overlay; the other modes just end.
                if (state.mode == Mode.DIG_DOWN) {
                    sendOverlay(player, "§8§l...отпустило", 40);
                }
                it.remove();
            }
        }
    }

    /**
     * Returns true only when there is nothing left to do. After an action or a skipped target it
     * returns false, so the caller waits one more interval before seeing the end.
     */
    private static boolean tickAction(SnatchState state) {
        ServerPlayer player = state.player;
        ServerLevel level = player.m_284548_();
        switch (state.mode) {
            case CHOP, MINE_3X3, DIG_DOWN -> {
                if (state.queue.isEmpty()) {
                    return true;
                }
                // Targets are taken in queue order: column bottom-up for CHOP, top-down for
                // DIG_DOWN, and for MINE_3X3 each of the three widths from bottom to top.
                BlockPos target = state.queue.remove(0);
                BlockState blockState = level.m_8055_(target);
                // The world may have changed since queuing; air, an unbreakable block or a block that
                // no longer matches the mode is dropped and still costs one interval.
                if (blockState.m_60795_() || blockState.m_60800_(level, target) < 0) {
                    return false;
                }
                // CHOP accepts only the tag that findLogColumn climbed, so a column replaced by
                // other blocks is skipped entry by entry.
                if (state.mode == Mode.CHOP && !blockState.m_204336_(BlockTags.f_13106_)) {
                    return false;
                }
                if (state.mode == Mode.MINE_3X3 && !isMineableStone(blockState)) {
                    return false;
                }
                // The view is turned toward the target before the swing and break, so the player
                // appears to act on it.
                facePos(player, target);
                player.m_6674_(InteractionHand.MAIN_HAND);
                // The block is broken with drops, credited to the player.
                level.m_46953_(target, true, player);
                level.m_5594_(null, target, state.mode.breakSound, SoundSource.PLAYERS, 1.0f, 0.9f);
                if (state.mode == Mode.MINE_3X3) {
                    level.m_8767_(ParticleTypes.f_123797_, target.m_123341_() + 0.5, target.m_123342_() + 0.5,
                            target.m_123343_() + 0.5, 8, 0.2, 0.2, 0.2, 0.05);
                }
                return false;
            }
            case BUILD_WALL -> {
                if (state.queue.isEmpty()) {
                    return true;
                }
                BlockPos target = state.queue.remove(0);
                // Only air is filled; skipped positions do not advance placeIndex.
                if (!level.m_8055_(target).m_60795_()) {
                    return false;
                }
                facePos(player, target);
                player.m_6674_(InteractionHand.MAIN_HAND);
                // Every fourth actual placement uses the first block: with all 15 positions free,
                // placements 1, 5, 9 and 13 get it, the other 11 get the second.
                Block block = state.placeIndex % 4 == 0 ? Blocks.f_50033_ : Blocks.f_50652_;
                state.placeIndex++;
                level.m_7731_(target, block.m_49966_(), 3);
                level.m_5594_(null, target, SoundEvents.f_12447_, SoundSource.PLAYERS, 0.9f, 0.7f);
                return false;
            }
            case DROP_ITEMS -> {
                int slot = state.dropSlot;
                // Slots 0 to 8 take one action each, at ticks 2, 12, …, 82. Every later action
                // returns true, but this mode is exempt from shortening.
                if (slot > 8) {
                    return true;
                }
                ItemStack stack = player.m_150109_().m_8020_(slot);
                state.dropSlot++;
                if (!stack.m_41619_()) {
                    player.m_6674_(InteractionHand.MAIN_HAND);
                    // A one-item copy is dropped and given an upward push of 0.2; the slot then
                    // shrinks by one, so each slot loses at most one item per run.
                    ItemEntity entity = player.m_7197_(stack.m_255036_(1), false, true);
                    if (entity != null) {
                        entity.m_20256_(new Vec3(0, 0.2, 0));
                    }
                    stack.m_41774_(1);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12016_, SoundSource.PLAYERS, 1.0f, 0.5f);
                }
                return false;
            }
            default -> {
                return true;
            }
        }
    }

    /**
     * Picks the nearest base block in a box of ±radius horizontally and -3..+8 vertically. With
     * radius 14 that is 29 × 29 × 12 = 10 092 lookups. It then returns that base and the tagged
     * blocks stacked on it.
     */
    private static List<BlockPos> findLogColumn(ServerLevel level, BlockPos center, int radius) {
        BlockPos bestBase = null;
        int bestDist = Integer.MAX_VALUE;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -3; dy <= 8; dy++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(pos).m_204336_(BlockTags.f_13106_)) {
                        continue;
                    }
                    BlockPos below = pos.m_7495_();
                    // A base is a tagged block whose block below is not tagged, so each column is
                    // judged only by its bottom block.
                    if (level.m_8055_(below).m_204336_(BlockTags.f_13106_)) {
                        continue;
                    }
                    // Manhattan distance is used. The strict comparison keeps the first of equal
                    // candidates in scan order: dx, then dz, then dy, all ascending.
                    int dist = pos.m_123333_(center);
                    if (dist < bestDist) {
                        bestDist = dist;
                        bestBase = pos;
                    }
                }
            }
        }
        if (bestBase == null) {
            return List.of();
        }
        List<BlockPos> column = new ArrayList<>();
        BlockPos cursor = bestBase;
        // The climb stops at the first untagged block or after 14 entries, whichever comes first.
        while (level.m_8055_(cursor).m_204336_(BlockTags.f_13106_) && column.size() < 14) {
            column.add(cursor.m_7949_());
            cursor = cursor.m_7494_();
        }
        return column;
    }

    private static List<BlockPos> mine3x3Positions(ServerPlayer player) {
        Direction forward = player.m_6350_();
        Direction right = forward.m_122427_();
        // The anchor is two blocks ahead of the feet along the facing direction. Widths -1..1
        // along the right-hand direction and heights 0..2 give nine positions, each width listed
        // bottom to top.
        BlockPos anchor = player.m_20183_().m_5484_(forward, 2);
        List<BlockPos> list = new ArrayList<>(9);
        for (int w = -1; w <= 1; w++) {
            for (int h = 0; h <= 2; h++) {
                list.add(anchor.m_5484_(right, w).m_6630_(h));
            }
        }
        return list;
    }

    private static List<BlockPos> buildWallPositions(ServerPlayer player) {
        Direction forward = player.m_6350_();
        Direction right = forward.m_122427_();
        // Same layout as mine3x3Positions, but widths -2..2 give 5 × 3 = 15 positions.
        BlockPos base = player.m_20183_().m_5484_(forward, 2);
        List<BlockPos> list = new ArrayList<>();
        for (int w = -2; w <= 2; w++) {
            for (int h = 0; h <= 2; h++) {
                list.add(base.m_5484_(right, w).m_6630_(h));
            }
        }
        return list;
    }

    /**
     * Matches a fixed set of blocks, or any block carrying the tag.
     */
    private static boolean isMineableStone(BlockState state) {
        Block block = state.m_60734_();
        return block == Blocks.f_50069_ || block == Blocks.f_152550_ || block == Blocks.f_50652_
                || block == Blocks.f_152551_ || block == Blocks.f_50334_ || block == Blocks.f_50228_
                || block == Blocks.f_50122_ || block == Blocks.f_152496_ || block == Blocks.f_152497_
                || block == Blocks.f_50134_ || block == Blocks.f_50730_
                || state.m_204336_(BlockTags.f_13061_);
    }

    /**
     * Yaw is atan2(dz, dx) in degrees minus 90, and pitch is the negated elevation angle. A target
     * straight along +z gives atan2(1, 0) = 90, so yaw is 0; a target directly above gives pitch
     * -90.
     */
    private static void facePos(ServerPlayer player, BlockPos pos) {
        Vec3 eye = player.m_146892_();
        Vec3 target = Vec3.m_82512_(pos);
        Vec3 diff = target.m_82546_(eye);
        double horiz = Math.sqrt(diff.f_82479_ * diff.f_82479_ + diff.f_82481_ * diff.f_82481_);
        float yaw = (float) (Math.atan2(diff.f_82481_, diff.f_82479_) * (180F / Math.PI)) - 90F;
        float pitch = (float) -(Math.atan2(diff.f_82480_, horiz) * (180F / Math.PI));
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        // The same angles are written into the two extra rotation fields as well.
        player.f_19859_ = yaw;
        player.f_19860_ = pitch;
    }

    private static void sendOverlay(ServerPlayer player, String text, int ticks) {
        // The overlay goes only to this player, with its text and duration in ticks.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket(text, ticks));
    }

    /**
     * Each mode holds the ticks between actions and the sound played per broken block; breakSound
     * is read only by the three breaking modes.
     */
    private enum Mode {
        CHOP(4, SoundEvents.f_12630_),
        MINE_3X3(3, SoundEvents.f_12442_),
        DIG_DOWN(6, SoundEvents.f_144108_),
        BUILD_WALL(5, SoundEvents.f_12447_),
        DROP_ITEMS(10, SoundEvents.f_12019_);

        final int actionInterval;
        final SoundEvent breakSound;

        Mode(int actionInterval, SoundEvent breakSound) {
            this.actionInterval = actionInterval;
            this.breakSound = breakSound;
        }
    }

    /**
     * Per-player progress. queue is consumed from the front; ticksLeft may be cut by onServerTick;
     * dropSlot and placeIndex are used only by their own modes.
     */
    private static final class SnatchState {
        private final ServerPlayer player;
        private final Mode mode;
        private final List<BlockPos> queue;
        private int ticksLeft;
        private int cooldown;
        private int dropSlot;
        private int placeIndex;

        private SnatchState(ServerPlayer player, Mode mode, List<BlockPos> queue, int ticksLeft) {
            this.player = player;
            this.mode = mode;
            this.queue = queue;
            this.ticksLeft = ticksLeft;
            // The first action comes two ticks after begin, not after a full interval.
            this.cooldown = 2;
            this.dropSlot = 0;
            this.placeIndex = 0;
        }
    }
}
