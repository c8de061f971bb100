package com.beltelin.horror;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Loads the mod once per test JVM the way the host does (as the start does), and gives each test
 * its own player. Each test class runs in its own JVM.
 */
public final class TestHost {
    public static final MinecraftServer SERVER;
    /** Where a patch fragment or a lore note lies, as the player is told. */
    public static final Pattern PATCH_AT = Pattern.compile("координатах §f(-?\\d+) (-?\\d+) (-?\\d+)");
    public static final Pattern NOTE_AT = Pattern.compile("Координаты: §f(-?\\d+) §8/ §f(-?\\d+) §8/ §f(-?\\d+)");
    private static int players;

    static {
        // A load failure becomes ExceptionInInitializerError, so the first use of this class in
        // the JVM fails with it and every later use fails with NoClassDefFoundError.
        try {
            FMLJavaModLoadingContext.loadMod(BeltelinHorrorMod.class);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        SERVER = MinecraftServer.start();
    }

    private TestHost() {
    }

    /** A new player, joined; the integrated client now plays it. */
    public static ServerPlayer join() {
        // The pre-increment gives Tester1, Tester2 and so on, so every join in this JVM gets a
        // name not used before.
        return SERVER.join("Tester" + ++players);
    }

    public static void run(int ticks) {
        SERVER.run(ticks);
    }

    /** Runs a command line as the player, an operator. */
    public static int command(ServerPlayer player, String line) {
        // Level 4 is the highest operator permission level.
        return SERVER.runCommand(player, 4, line);
    }

    public static Minecraft client() {
        return Minecraft.m_91087_();
    }

    /** Every position the player was told in the given pattern, in order. */
    public static List<BlockPos> coordinates(ServerPlayer player, Pattern pattern) {
        List<BlockPos> found = new ArrayList<>();
        // find, not matches: the position may sit anywhere in a line. Only the first match in each
        // line counts, and lines without one add nothing.
        for (String line : player.getReceived()) {
            Matcher m = pattern.matcher(line);
            if (m.find()) {
                found.add(new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3))));
            }
        }
        return found;
    }

    /** Moves the player onto the position and runs the ticks a pickup takes. */
    public static void pickUpAt(ServerPlayer player, BlockPos at) {
        // Adding 0.5 puts the player at the centre of the block in x and z. y stays the block's
        // own.
        player.m_6021_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        run(12);
    }

    /** A progress tag holding the names as a list under key. */
    public static CompoundTag progress(String key, String... names) {
        ListTag list = new ListTag();
        for (String name : names) {
            list.add(StringTag.m_129297_(name));
        }
        CompoundTag progress = new CompoundTag();
        progress.m_128365_(key, list);
        return progress;
    }

    /** A player whose saved progress (from an earlier session) is the given one. */
    public static ServerPlayer joinWith(CompoundTag progress) {
        ServerPlayer first = join();
        // The player leaves before the data is written, so the rejoin under the same name reads it
        // as progress from an earlier session.
        SERVER.leave(first);
        first.getPersistentData().m_128365_("brokenjava_progress", progress);
        return SERVER.join(first.m_36316_().getName());
    }
}
