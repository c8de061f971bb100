/*
 * Hands out SAFE MODE code fragments that the player picks up at fixed points near them.
 * Per-player state lives in static maps keyed by UUID. initPlayer fills them from the player's
 * current level and position, clearPlayer drops them, and spawnPatch initialises them lazily if
 * they are missing. spawnPatch reports a fragment's coordinates and drops its tagged item there
 * once. onItemPickup reads the tag back from a picked-up stack, records the fragment through
 * HorrorEventProgress, and onCollected reports the progress.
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Фрагменты кода SAFE MODE: у каждого фрагмента своя точка на поверхности
 * вокруг игрока, предмет-фрагмент появляется на этой точке один раз.
 */
public final class JavaRepairHandler {
    /**
     * NBT key that spawnPatchItem writes with the fragment's enum name and onItemPickup parses
     * with valueOf, so renaming a PatchPart constant makes older stacks unrecognised.
     */
    private static final String PATCH_TAG = "beltelin_patch_part";
    /**
     * Target point for each fragment, fixed when initPlayer runs and kept until clearPlayer or the
     * next initPlayer.
     */
    private static final Map<UUID, EnumMap<HorrorEventProgress.PatchPart, BlockPos>> TARGETS = new HashMap<>();
    private static final Map<UUID, EnumSet<HorrorEventProgress.PatchPart>> REVEALED = new HashMap<>();
    /**
     * Fragments whose item has already been dropped; spawnPatch checks it so that repeated calls
     * never drop a second item for the same fragment.
     */
    private static final Map<UUID, EnumSet<HorrorEventProgress.PatchPart>> SPAWNED = new HashMap<>();

    private JavaRepairHandler() {
    }

    /**
     * Overwrites any earlier state, so calling it again moves the targets to the new position and
     * empties both sets, which lets the items drop again.
     */
    public static void initPlayer(ServerPlayer player) {
        UUID id = player.m_20148_();
        TARGETS.put(id, buildTargets(player.m_284548_(), player.m_20183_()));
        REVEALED.put(id, EnumSet.noneOf(HorrorEventProgress.PatchPart.class));
        SPAWNED.put(id, EnumSet.noneOf(HorrorEventProgress.PatchPart.class));
    }

    public static void clearPlayer(ServerPlayer player) {
        UUID id = player.m_20148_();
        TARGETS.remove(id);
        REVEALED.remove(id);
        SPAWNED.remove(id);
    }

    /**
     * Does nothing once every fragment is held, and only repeats a notice for a fragment already
     * held; otherwise it announces the target and, the first time for each fragment, drops the
     * item there.
     */
    public static void spawnPatch(ServerPlayer player, HorrorEventProgress.PatchPart part) {
        if (HorrorEventProgress.hasAllPatches(player)) return;

        if (HorrorEventProgress.hasPatch(player, part)) {
            String msg = "§7Фрагмент " + part.name() + " уже получен.";
            player.m_213846_(Component.m_237113_(msg));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket(msg, 60));
            return;
        }

        EnumMap<HorrorEventProgress.PatchPart, BlockPos> byPart = TARGETS.get(player.m_20148_());
        // A player never passed to initPlayer gets targets built around their position at this
        // call.
        if (byPart == null) {
            initPlayer(player);
            byPart = TARGETS.get(player.m_20148_());
        }
        // Added after the lazy initPlayer call because that call replaces the REVEALED set and
        // would drop this entry.
        REVEALED.computeIfAbsent(player.m_20148_(), k -> EnumSet.noneOf(HorrorEventProgress.PatchPart.class)).add(part);

        BlockPos target = byPart.get(part);
        // Keep debug visible: player always sees where patch is, and patch itself drops on that exact point.
        String msg = "§eJAVA DEBUG: фрагмент " + part.name() + " обнаружен на координатах §f"
                + target.m_123341_() + " " + target.m_123342_() + " " + target.m_123343_();
        player.m_213846_(Component.m_237113_(msg));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OverlayTextPacket(msg, 70));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OverlayTextPacket("§7Дойди до координаты и забери фрагмент вручную.", 70));

        EnumSet<HorrorEventProgress.PatchPart> spawned = SPAWNED.computeIfAbsent(
                player.m_20148_(), k -> EnumSet.noneOf(HorrorEventProgress.PatchPart.class));
        // Only the drop is gated; the coordinates are announced on every call, so calling again
        // re-shows where the item already lies.
        if (!spawned.contains(part)) {
            spawnPatchItem(player.m_284548_(), target, part);
            spawned.add(part);
            String hint = "§aФрагмент " + part.name() + " материализовался на точке.";
            player.m_213846_(Component.m_237113_(hint));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket(hint, 70));
        }
    }

    public static void tick(ServerPlayer player) {
    }

    /**
     * Any picked-up stack without the PATCH_TAG key, or whose value matches no PatchPart name, is
     * ignored before progress is touched.
     */
    @SubscribeEvent
    public static void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        var stack = event.getStack();
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(PATCH_TAG)) return;
        String raw = stack.m_41783_().m_128461_(PATCH_TAG);
        HorrorEventProgress.PatchPart part;
        try {
            part = HorrorEventProgress.PatchPart.valueOf(raw);
        } catch (IllegalArgumentException ignored) { return; }
        // collectPatch reports whether this pickup added the fragment, which selects the
        // "received" or "already received" message.
        boolean newlyCollected = HorrorEventProgress.collectPatch(player, part);
        onCollected(player, part, newlyCollected);
    }

    /**
     * The completion line is checked after either message, so once all fragments are held every
     * further fragment pickup repeats it.
     */
    private static void onCollected(ServerPlayer player, HorrorEventProgress.PatchPart part, boolean isNew) {
        if (isNew) {
            String msg = "§aПолучен фрагмент SAFE MODE: " + part.name();
            player.m_213846_(Component.m_237113_(msg));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket(msg, 80));
        } else {
            String msg = "§7Фрагмент " + part.name() + " уже был получен.";
            player.m_213846_(Component.m_237113_(msg));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket(msg, 60));
        }
        if (HorrorEventProgress.hasAllPatches(player)) {
            String done = "§a§lКод SAFE MODE собран. Для хорошей концовки всё равно нужны §f5 записок§a.";
            player.m_213846_(Component.m_237113_(done));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OverlayTextPacket(done, 120));
        }
    }

    /**
     * The stack is the fixed item, renamed after the fragment and tagged with its name, which is
     * all that onItemPickup checks.
     */
    private static void spawnPatchItem(ServerLevel level, BlockPos target, HorrorEventProgress.PatchPart part) {
        // Create actual patch item: fixed item + NBT tag to mark it as a Java patch
        ItemStack stack = new ItemStack(Items.f_42516_);
        stack.m_41714_(Component.m_237113_("§aSAFE MODE CODE // " + part.name()));
        stack.m_41784_().m_128359_(PATCH_TAG, part.name());
        
        // Build the ItemEntity by hand from its entity type
        ItemEntity entity = EntityType.f_20461_.m_20615_(level);
        if (entity == null) {
            return;
        }
        entity.m_32045_(stack);
        // The 0.5 offsets centre the item on the block, so target 130 70 -5 places it at 130.5
        // 71.1 -4.5.
        entity.m_6034_(target.m_123341_() + 0.5, target.m_123342_() + 1.10, target.m_123343_() + 0.5);
        entity.m_32010_(0); // pickup immediately if stepped right on it
        entity.m_149678_();
        level.m_7967_(entity);
    }

    /**
     * Offsets are fixed relative to origin: origin 10 64 -5 puts ALPHA at x 130 z -5, BETA at x
     * -170 z 125 and GAMMA at x 100 z -225, each with a height taken from the level.
     */
    private static EnumMap<HorrorEventProgress.PatchPart, BlockPos> buildTargets(ServerLevel level, BlockPos origin) {
        EnumMap<HorrorEventProgress.PatchPart, BlockPos> result = new EnumMap<>(HorrorEventProgress.PatchPart.class);
        result.put(HorrorEventProgress.PatchPart.ALPHA, fixedSurfacePoint(level, origin, 120, 0));
        result.put(HorrorEventProgress.PatchPart.BETA, fixedSurfacePoint(level, origin, -180, 130));
        result.put(HorrorEventProgress.PatchPart.GAMMA, fixedSurfacePoint(level, origin, 90, -220));
        return result;
    }

    /**
     * Only x and z come from the offsets; the height comes from a MOTION_BLOCKING_NO_LEAVES
     * heightmap query on that column, with m_7494_ then applied, so origin's y does not decide the
     * result.
     */
    private static BlockPos fixedSurfacePoint(ServerLevel level, BlockPos origin, int dx, int dz) {
        int x = origin.m_123341_() + dx;
        int z = origin.m_123343_() + dz;
        BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, origin.m_123342_(), z));
        return top.m_7494_();
    }
}
