/*
 * Server-side scare events, each a public static method that takes the ServerPlayer it targets.
 * Each event combines status effects, sounds played at the player's block position, chat lines,
 * and packets sent through ModNetwork.CHANNEL to that one player. Some events also change blocks,
 * spawn entities, move the player or lock them through PlayerLockHandler. Blocks from
 * caveWallShift and caveMarks, and entities from the bat, sky and paranoia events, are registered
 * with EventCleanupHandler along with a tick count. Several events share sendGlitchOverlay, which
 * pairs a random GLITCH_OVERLAYS line with an IntenseEventsHandler glitch of the same length;
 * randomness always comes from ThreadLocalRandom on the calling thread.
 */
package com.beltelin.horror.events;

import com.beltelin.horror.network.FakeCrashPacket;
import com.beltelin.horror.network.HideHungerHudPacket;
import com.beltelin.horror.network.ModNetwork;
import com.beltelin.horror.network.OverlayTextPacket;
import com.beltelin.horror.network.StartUiFlyPacket;
import com.beltelin.horror.network.WorldFlipPacket;
import com.beltelin.horror.util.ScareParticles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.PacketDistributor;

public final class WeirdEventsHandler {
    /**
     * Pool for whisperFlood, indexed by nextInt(WHISPERS.length), so entries can be added or
     * removed with no other change. An empty array would make nextInt(0) throw
     * IllegalArgumentException.
     */
    private static final String[] WHISPERS = new String[]{
            "ты не должен был здесь быть",
            "они смотрят",
            "это не игра",
            "выйди",
            "ты уже мёртв",
            "за тобой",
            "нет выхода",
            "слышишь?",
            "ближе",
            "поздно"
    };
    /**
     * Lines picked at random by sendGlitchOverlay, with the same indexing rule as WHISPERS, so it
     * must not be empty either. The § sequences are Minecraft formatting codes that the client
     * renders as colours and styles.
     */
    private static final String[] GLITCH_OVERLAYS = new String[]{
            "§8§k##§r §7СИСТЕМНАЯ ПОМЕХА §8§k##",
            "§8[render] §cscanline_noise_injected",
            "§8[ui] §cHUD desync detected",
            "§8[world] §cchunk_checksum_mismatch",
            "§8[vm] §cstacktrace_overlay_leaked"
    };

    /**
     * Private, so the class is reached only through its static methods.
     */
    private WeirdEventsHandler() {
    }

    /**
     * The MobEffectInstance arguments after the effect are duration in ticks, amplifier and three
     * false flags, for ambient, particles and icon, so these effects run hidden. Here 60 ticks is
     * 3 seconds at 20 ticks per second.
     */
    public static void gravityGlitch(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 2, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 140, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 1, false, false, false));
        // Adds 0.8 to the Y part of the current motion and keeps X and Z. The field set right
        // after follows the same order as in voidPull: change the motion first, then set the flag.
        player.m_20256_(player.m_20184_().m_82520_(0.0, 0.8, 0.0));
        player.f_19864_ = true;
        // The overlay and its paired glitch last 60 ticks, as long as the first effect.
        sendGlitchOverlay(player, 60);
    }

    /**
     * The 160-tick lock outlasts both overlay lines (70 and 90 ticks) and the 40-tick effect.
     * FakeCrashPacket is sent last, after both text packets on the same channel.
     */
    public static void fakeCrash(ServerPlayer player) {
        PlayerLockHandler.lock(player, 160);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, false));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§7Saving crash report to disk...", 70));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8# A fatal error has been detected by the Java Runtime Environment.", 90));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FakeCrashPacket());
    }

    public static void fakeHideHunger(ServerPlayer player) {
        // 3600 ticks is three minutes at 20 ticks per second. Only this packet carries the length;
        // the overlay and chat line below are short one-shot notices.
        int durationTicks = 3600;
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new HideHungerHudPacket(durationTicks));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8hud.food: §cMISSING", 70));
        player.m_213846_(Component.m_237113_("§8hud.food: §crender pipeline interrupted"));
    }

    public static void caveEchoStep(ServerPlayer player) {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        // echoes is 5, 6 or 7, and each pitch falls in [0.5, 0.7). All sounds are issued in this
        // one call rather than spread over ticks, so they start together at the player's block.
        int echoes = 5 + r.nextInt(3);
        for (int i = 0; i < echoes; i++) {
            float pitch = 0.5f + r.nextFloat() * 0.2f;
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12450_, SoundSource.HOSTILE, 2.0f, pitch);
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 0, false, false, false));
    }

    /**
     * Makes up to 24 random placement attempts around the player's block. Skipped attempts are not
     * retried, so fewer than 24 blocks may change.
     */
    public static void caveWallShift(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        ThreadLocalRandom r = ThreadLocalRandom.current();
        BlockPos center = player.m_20183_();
        for (int i = 0; i < 24; i++) {
            // Offsets fall in -5..5 on X and Z and -2..2 on Y. For example, nextInt values 10, 0
            // and 5 give (+5, -2, 0).
            int dx = r.nextInt(11) - 5;
            int dy = r.nextInt(5) - 2;
            int dz = r.nextInt(11) - 5;
            BlockPos p = center.m_7918_(dx, dy, dz);
            // Skips the position when the first level check fails, or when the state test rejects
            // p. It also skips when the same test passes on the position from m_7495_. The test is
            // applied to both with opposite outcomes, so a block is placed only where p passes and
            // that neighbour does not.
            if (!level.m_46749_(p) || !level.m_8055_(p).m_60795_() || level.m_8055_(p.m_7495_()).m_60795_()) continue;
            // The state is read before m_7731_ overwrites it, so the tracker gets the block as it
            // was. Reading it afterwards would record the new block instead.
            BlockState before = level.m_8055_(p);
            level.m_7731_(p, Blocks.f_50652_.m_49966_(), 3);
            // 400 is passed per block together with the owning player.
            EventCleanupHandler.trackBlock(player, p, before, 400);
        }
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8§lСТЕНЫ СДВИНУЛИСЬ", 70));
        level.m_5594_(null, center, SoundEvents.f_12442_, SoundSource.HOSTILE, 2.4f, 0.5f);
    }

    public static void caveDustChoke(ServerPlayer player) {
        // Two hidden effects, 60 and 160 ticks, then a particle burst and a sound at the player.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 160, 0, false, false, false));
        ScareParticles.burst(player.m_284548_(), player.m_20182_());
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12331_, SoundSource.HOSTILE, 2.2f, 0.45f);
    }

    public static void caveOreWhisper(ServerPlayer player) {
        // The overlay (75 ticks) and the chat line carry different text, so the player sees two
        // separate messages.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8ore_signal: §7...мы в камне...", 75));
        player.m_213846_(Component.m_237113_("§8ore_signal: §7слышишь нас?"));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_144052_, SoundSource.HOSTILE, 2.0f, 0.35f);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false, false));
    }

    public static void caveCeilingDrip(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Sends 60 particles centred 2.2 above the player's Y, spread 2, 1 and 2 on X, Y and Z,
        // with speed 0.02.
        level.m_8767_(ParticleTypes.f_175824_, player.m_20185_(), player.m_20186_() + 2.2, player.m_20189_(), 60, 2.0, 1.0, 2.0, 0.02);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_144128_, SoundSource.AMBIENT, 2.0f, 0.6f);
    }

    public static void caveShadowRush(ServerPlayer player) {
        // 120 ticks of one effect plus 80 ticks of another at amplifier 1, then a 65-tick overlay
        // and a sound.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1, false, false, false));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8movement detected behind you", 65));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE, 1.8f, 0.7f);
    }

    /**
     * Same placement scheme as caveWallShift, with 18 attempts in a tighter box. X and Z range
     * -4..4 and Y -1..1, and each placed block is tracked for 500.
     */
    public static void caveMarks(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        ThreadLocalRandom r = ThreadLocalRandom.current();
        BlockPos base = player.m_20183_();
        for (int i = 0; i < 18; i++) {
            BlockPos p = base.m_7918_(r.nextInt(9) - 4, r.nextInt(3) - 1, r.nextInt(9) - 4);
            if (!level.m_46749_(p) || !level.m_8055_(p).m_60795_() || level.m_8055_(p.m_7495_()).m_60795_()) continue;
            BlockState before = level.m_8055_(p);
            level.m_7731_(p, Blocks.f_50174_.m_49966_(), 3);
            EventCleanupHandler.trackBlock(player, p, before, 500);
        }
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§4§lСЛЕДЫ В ПЕЩЕРЕ", 80));
        player.m_213846_(Component.m_237113_("§4кто-то уже был здесь"));
    }

    public static void caveStoneSpike(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        ThreadLocalRandom r = ThreadLocalRandom.current();
        // start is the position from m_7495_ of the player's block. Each of the four columns below
        // is offset from it by -3..3 on X and Z, and never on Y.
        BlockPos start = player.m_20183_().m_7495_();
        for (int i = 0; i < 4; i++) {
            BlockPos p = start.m_7918_(r.nextInt(7) - 3, 0, r.nextInt(7) - 3);
            // Fills steps 1 to 3 from each column's base, skipping any step where the level check
            // or the state test fails. Two columns can share an offset, in which case the second
            // finds nothing left to fill.
            for (int y = 1; y <= 3; y++) {
                BlockPos up = p.m_6630_(y);
                if (level.m_46749_(up) && level.m_8055_(up).m_60795_()) {
                    level.m_7731_(up, Blocks.f_152588_.m_49966_(), 3);
                }
            }
        }
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144137_, SoundSource.HOSTILE, 2.2f, 0.5f);
    }

    /**
     * Tries to create 8 bats. A null from the factory skips that bat, so fewer may appear.
     */
    public static void caveBatSwarm(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        for (int i = 0; i < 8; i++) {
            Bat bat = EntityType.f_20549_.m_20615_(level);
            if (bat == null) continue;
            ThreadLocalRandom r = ThreadLocalRandom.current();
            // X and Z fall within ±3 of the player, Y is 1 to 3 above, and yaw is anywhere in [0,
            // 360).
            bat.m_7678_(
                    player.m_20185_() + (r.nextDouble() - 0.5) * 6.0,
                    player.m_20186_() + 1.0 + r.nextDouble() * 2.0,
                    player.m_20189_() + (r.nextDouble() - 0.5) * 6.0,
                    r.nextFloat() * 360.0f,
                    0.0f
            );
            level.m_7967_(bat);
            // Tracked only after m_7967_ adds the bat to the level, with 300 as the count.
            EventCleanupHandler.trackEntity(player, bat, 300);
        }
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8§lРОЙ ЛЕТУЧИХ МЫШЕЙ", 60));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11731_, SoundSource.HOSTILE, 2.0f, 0.45f);
    }

    public static void blockStorm(ServerPlayer player) {
        // All behaviour lives in IntenseEventsHandler; this method only forwards to it.
        IntenseEventsHandler.intensifyBlockStorm(player);
    }

    public static void timeFracture(ServerPlayer player) {
        // Forwards to TimeFractureHandler.start with the same player.
        TimeFractureHandler.start(player);
    }

    public static void hotbarShuffle(ServerPlayer player) {
        // Reads slots 0 to 8 through m_8020_ and collects each result of m_41777_ into a list.
        // Both writes below take every value from that same list, so slots, including empty ones,
        // are only rearranged.
        Inventory inv = player.m_150109_();
        List<ItemStack> hotbar = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            hotbar.add(inv.m_8020_(i).m_41777_());
        }
        Collections.shuffle(hotbar, ThreadLocalRandom.current());
        for (int i = 0; i < 9; i++) {
            inv.m_6836_(i, hotbar.get(i));
        }
        // The second shuffle and write replace the first. The slots end up in the second shuffle's
        // order, which can match the first or the original by chance.
        Collections.shuffle(hotbar, ThreadLocalRandom.current());
        for (int i = 0; i < 9; i++) {
            inv.m_6836_(i, hotbar.get(i));
        }
        // Called after both writes, so the call on the player's menu sees the final slot order.
        player.f_36095_.m_38946_();
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§c§lХОТБАР ПЕРЕМЕШАН", 80));
        player.m_5661_(Component.m_237113_("§c§lСЛОТЫ ПЕРЕСТАВЛЕНЫ"), true);
    }

    /**
     * Sends 8 random whispers, each to chat and as a 40-tick overlay with the §8§o prefix. Picks
     * are independent, so the same line can repeat.
     */
    private static void whisperFlood(ServerPlayer player) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < 8; i++) {
            String msg = WHISPERS[random.nextInt(WHISPERS.length)];
            player.m_213846_(Component.m_237113_("§8§o" + msg));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8§o" + msg, 40));
        }
    }

    public static void skyWatchers(ServerPlayer player) {
        // Runs before anything is spawned, so only the endermen tracked below are registered after
        // the clear.
        EventCleanupHandler.clearFor(player);
        ServerLevel level = player.m_284548_();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§5§lНАБЛЮДАТЕЛИ В НЕБЕ", 90));
        for (int i = 0; i < 4; i++) {
            EnderMan enderman = EntityType.f_20566_.m_20615_(level);
            if (enderman == null) continue;
            // Each enderman sits on a ring 8 to 18 blocks out in X and Z and 14 to 20 blocks above
            // the player's Y. For example, angle 0 and dist 8 put it 8 blocks along +X. Its yaw is
            // the angle in degrees plus 180.
            double angle = random.nextDouble() * Math.PI * 2.0;
            double dist = 8.0 + random.nextDouble() * 10.0;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            double y = player.m_20186_() + 14.0 + random.nextDouble() * 6.0;
            enderman.m_7678_(x, y, z, (float)Math.toDegrees(angle) + 180.0f, 0.0f);
            // The setter calls from here to m_146915_ configure the entity before m_7967_ adds it,
            // so it enters the level already set up.
            enderman.m_5616_(enderman.m_146908_());
            enderman.m_20331_(true);
            enderman.m_20225_(true);
            enderman.m_21557_(true);
            enderman.m_6710_(null);
            enderman.m_146915_(true);
            level.m_7967_(enderman);
            // Tracked with 500 once added; a null from the factory skips both the spawn and the
            // tracking.
            EventCleanupHandler.trackEntity(player, enderman, 500);
        }
        // Sends 120 particles centred 12 blocks above the player, spread 8, 4 and 8.
        level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 12.0, player.m_20189_(), 120, 8.0, 4.0, 8.0, 0.02);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 2.4f, 0.5f);
    }

    public static void entityParanoia(ServerPlayer player) {
        // Same clear-first order as skyWatchers, then up to six armor stands 3 to 8 blocks away at
        // the player's own Y.
        EventCleanupHandler.clearFor(player);
        ServerLevel level = player.m_284548_();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // The name is read once, outside the loop, and reused for every odd-numbered stand.
        String playerName = player.m_7755_().getString();
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8§lКТО-ТО СТОИТ РЯДОМ", 80));
        for (int i = 0; i < 6; i++) {
            ArmorStand stand = EntityType.f_20529_.m_20615_(level);
            if (stand == null) continue;
            double angle = random.nextDouble() * Math.PI * 2.0;
            double dist = 3.0 + random.nextDouble() * 5.0;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            stand.m_7678_(x, player.m_20186_(), z, (float)Math.toDegrees(angle) + 180.0f, 0.0f);
            stand.m_6842_(true);
            stand.m_20242_(true);
            // Even i (0, 2, 4) gets "§7?" and odd i (1, 3, 5) gets the player's name in red, so
            // six successful spawns give three of each.
            stand.m_6593_(Component.m_237113_(i % 2 == 0 ? "§7?" : "§c" + playerName));
            stand.m_20340_(true);
            level.m_7967_(stand);
            EventCleanupHandler.trackEntity(player, stand, 400);
        }
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.HOSTILE, 2.0f, 0.3f);
    }

    public static void worldFlip(ServerPlayer player) {
        // The 100-tick lock matches the length given to WorldFlipPacket. Both are sent before the
        // teleport check.
        PlayerLockHandler.lock(player, 100);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WorldFlipPacket(100));
        // Teleports the player 40 blocks straight up at the same X and Z, unless the feet or the head
        // would be in a solid block there, as under a cave's ceiling.
        BlockPos up = player.m_20183_().m_6630_(40);
        if (!player.m_284548_().m_8055_(up).m_280555_() && !player.m_284548_().m_8055_(up.m_7494_()).m_280555_()) {
            player.m_6021_(player.m_20185_(), player.m_20186_() + 40.0, player.m_20189_());
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 120, 0, false, false, false));
        sendGlitchOverlay(player, 70);
    }

    public static void chatPossession(ServerPlayer player) {
        // The same two lines go out as overlays and as chat. whisperFlood then adds eight more
        // chat lines before the 80-tick lock starts.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§4§lSYSTEM: TAKE CONTROL", 80));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§c§lYOU ARE NOT THE PLAYER", 80));
        player.m_213846_(Component.m_237113_("§4§lSYSTEM: TAKE CONTROL"));
        player.m_213846_(Component.m_237113_("§c§lYOU ARE NOT THE PLAYER"));
        whisperFlood(player);
        PlayerLockHandler.lock(player, 80);
    }

    public static void bloodRain(ServerPlayer player) {
        // The weather call changes this whole level, not just this player; the darkening effect,
        // sound and mist are for the player.
        ServerLevel level = player.m_284548_();
        // Rain for 400 ticks with no thunder, and no clear spell before it.
        level.m_8606_(0, 400, true, false);
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false, false));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12542_, SoundSource.AMBIENT, 2.0f, 0.55f);
        ScareParticles.bloodMist(level, player.m_20182_());
    }

    public static void voidPull(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 4, false, false, false));
        // Adds -1.2 to vertical motion, the opposite sign of gravityGlitch's +0.8, then sets the
        // same flag afterward.
        player.m_20256_(player.m_20184_().m_82520_(0.0, -1.2, 0.0));
        player.f_19864_ = true;
        ScareParticles.burst(player.m_284548_(), player.m_20182_());
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.HOSTILE, 2.5f, 0.5f);
    }

    public static void mirrorStep(ServerPlayer player) {
        // Converts the yaw to radians for the trig below. The offset is 6 blocks along the look
        // direction, with X from -sin(yaw) and Z from +cos(yaw).
        double yaw = Math.toRadians(player.m_146908_());
        double aheadX = player.m_20185_() - Math.sin(yaw) * 6.0;
        double aheadZ = player.m_20189_() + Math.cos(yaw) * 6.0;
        // Keeps Y unchanged with no check of the target blocks. For example, yaw 0 gives sin 0 = 0
        // and cos 0 = 1, which moves the player +6 on Z.
        player.m_6021_(aheadX, player.m_20186_(), aheadZ);
        // Turns the player around by 180 degrees, then copies the new yaw into m_5616_. The sound
        // below reads the block position after the teleport.
        player.m_146922_(player.m_146908_() + 180.0f);
        player.m_5616_(player.m_146908_());
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 1, false, false, false));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§5§lЗЕРКАЛЬНЫЙ СДВИГ", 80));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.HOSTILE, 2.0f, 0.25f);
    }

    public static void riftBreath(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 160, 0, false, false, false));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_215776_, SoundSource.HOSTILE, 2.3f, 0.6f);
        ScareParticles.burst(player.m_284548_(), player.m_20182_());
    }

    public static void echoHeart(ServerPlayer player) {
        // Four identical sounds are issued in the same call, so they start together rather than as
        // separate beats.
        for (int i = 0; i < 4; i++) {
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 2.8f, 0.5f);
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false, false));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§4§lСЕРДЦЕ МИРА БЬЁТСЯ", 80));
    }

    public static void signGlitch(ServerPlayer player) {
        // Two overlays (80 and 60 ticks) and the same two lines in chat, then one sound.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8§k#### §7SIGNAL LOST §8§k####", 80));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§7...", 60));
        player.m_213846_(Component.m_237113_("§8§k#### §7SIGNAL LOST §8§k####"));
        player.m_213846_(Component.m_237113_("§7..."));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11738_, SoundSource.HOSTILE, 2.8f, 0.5f);
    }

    public static void freezeFrame(ServerPlayer player) {
        // Locks for 60 ticks with a 40-tick effect and a sound; no text is sent.
        PlayerLockHandler.lock(player, 60);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, false));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_215750_, SoundSource.HOSTILE, 2.5f, 0.7f);
    }

    public static void virusErrorSpam(ServerPlayer player) {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        for (int i = 0; i < 6; i++) {
            // 1000 + nextInt(9000) always gives a four-digit code from 1000 to 9999. For example,
            // nextInt returning 234 gives ERR_1234. Each of the six lines draws its own code.
            String msg = "§cERR_" + (1000 + r.nextInt(9000)) + ": §7memory_corrupt";
            player.m_213846_(Component.m_237113_(msg));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket(msg, 45));
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 140, 1, false, false, false));
    }

    public static void virusInputLock(ServerPlayer player) {
        // The 100-tick lock outlasts the 80-tick overlay and the 40-tick effect.
        PlayerLockHandler.lock(player, 100);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§4§lINPUT DISABLED", 80));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, false));
    }

    public static void virusPopupStorm(ServerPlayer player) {
        // Both overlays are sent before the 40-tick lock, and each lasts longer than the lock.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§f[Windows] §cVirus detected", 70));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§7click 'OK' to continue", 70));
        PlayerLockHandler.lock(player, 40);
    }

    public static void virusFakeSave(ServerPlayer player) {
        // Three 90-tick overlays follow the 80-tick lock, and the sound uses SoundSource.MASTER
        // rather than HOSTILE.
        PlayerLockHandler.lock(player, 80);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§7Saving world...", 90));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8Writing chunks: 1024/1024", 90));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8Flushing region files...", 90));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12497_, SoundSource.MASTER, 1.8f, 0.6f);
    }

    public static void virusRedScreen(ServerPlayer player) {
        // Two effects, then the blood mist particles at the player's position, then a 70-tick
        // access overlay.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, false));
        ScareParticles.bloodMist(player.m_284548_(), player.m_20182_());
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§4§lACCESS VIOLATION", 80));
    }

    public static void virusAudioCorrupt(ServerPlayer player) {
        // The 70-tick overlay and sendGlitchOverlay(player, 70) run for the same length.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false, false));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§8audio_device: §cDESYNC", 70));
        sendGlitchOverlay(player, 70);
    }

    public static void virusTitleHijack(ServerPlayer player) {
        // The overlay lasts 100 ticks and the effect 200. The same line is also sent to chat.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§4§lYOU ARE INFECTED", 100));
        player.m_213846_(Component.m_237113_("§4§lYOU ARE INFECTED"));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0, false, false, false));
    }

    public static void virusRainbowLag(ServerPlayer player) {
        // A 40-tick lock alongside a 60-tick overlay and glitch, so input returns before the
        // visuals end.
        PlayerLockHandler.lock(player, 40);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 1, false, false, false));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§d§lLAG SPIKE", 60));
        sendGlitchOverlay(player, 60);
    }

    public static void virusWorldBorder(ServerPlayer player) {
        // Starts the WorldBorderHandler shrink, then sends a glitch with fixed arguments 1, 120
        // and 0.8f instead of the random choice in sendGlitchOverlay.
        WorldBorderHandler.startShrinkEvent(player);
        IntenseEventsHandler.sendGlitch(player, 1, 120, 0.8f);
    }

    public static void uiFlying(ServerPlayer player) {
        // The 80-tick lock, the StartUiFlyPacket length and the overlay length all match.
        PlayerLockHandler.lock(player, 80);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StartUiFlyPacket(80));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket("§c§lUI CHAOS MODE", 80));
    }

    /**
     * Shared by gravityGlitch, worldFlip, virusAudioCorrupt and virusRainbowLag. The caller's
     * ticks sets both the overlay line's length and the glitch length.
     */
    private static void sendGlitchOverlay(ServerPlayer player, int ticks) {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        String line = GLITCH_OVERLAYS[r.nextInt(GLITCH_OVERLAYS.length)];
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OverlayTextPacket(line, ticks));
        // nextInt(3) passes 0, 1 or 2 as the first argument to sendGlitch, with a fixed 0.75f.
        // virusWorldBorder calls sendGlitch directly with 1 and 0.8f instead.
        IntenseEventsHandler.sendGlitch(player, r.nextInt(3), ticks, 0.75f);
    }
}
