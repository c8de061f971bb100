/*
 * Builds one of six small, odd block arrangements at a random spot near a player, so that it can
 * be undone later. spawnNear picks a column up to 20 blocks away on each horizontal axis and
 * resolves its height through the level heightmap. It then gives each of the six builders an equal
 * chance. Every builder writes its blocks only through set, which hands each replaced state to
 * EventCleanupHandler. The builders therefore only describe geometry relative to the chosen base
 * and never track anything themselves.
 */
package com.beltelin.horror.world;

import com.beltelin.horror.events.EventCleanupHandler;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class AbsurdStructureBuilder {
    private AbsurdStructureBuilder() {
    }

    public static void spawnNear(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        ThreadLocalRandom r = ThreadLocalRandom.current();
        // nextInt(41) yields 0..40, so subtracting 20 gives -20..20 inclusive; for example, 0 maps
        // to -20 and 40 maps to 20.
        int ox = r.nextInt(41) - 20;
        int oz = r.nextInt(41) - 20;
        BlockPos base = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, player.m_20183_().m_7918_(ox, 0, oz));

        // nextInt(6) yields 0..5 and the value 5 falls to default, so each of the six shapes has a
        // one-in-six chance.
        switch (r.nextInt(6)) {
            case 0 -> upsideDownHouse(player, level, base);
            case 1 -> chaosHouse(player, level, base);
            case 2 -> towerOfWrong(player, level, base);
            case 3 -> floatingDoor(player, level, base);
            case 4 -> crossOfBlocks(player, level, base);
            default -> hollowCube(player, level, base);
        }
    }

    /**
     * Lays a 5x5 layer of 25 blocks at y 0, then three layers of walls on top, with one block
     * placed in the middle one level up.
     */
    private static void upsideDownHouse(ServerPlayer player, ServerLevel level, BlockPos base) {
        BlockState roof = Blocks.f_50076_.m_49966_();
        BlockState wall = Blocks.f_50705_.m_49966_();
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) set(player, level, base.m_7918_(x, 0, z), roof);
        }
        // The z = ±2 rows span the full x range, while the x = ±2 sides cover only z -1..1, so no
        // corner column is written twice and each wall layer is 16 blocks.
        for (int y = 1; y <= 3; y++) {
            for (int x = -2; x <= 2; x++) {
                set(player, level, base.m_7918_(x, y, -2), wall);
                set(player, level, base.m_7918_(x, y, 2), wall);
            }
            for (int z = -1; z <= 1; z++) {
                set(player, level, base.m_7918_(-2, y, z), wall);
                set(player, level, base.m_7918_(2, y, z), wall);
            }
        }
        set(player, level, base.m_7918_(0, 1, 0), Blocks.f_50132_.m_49966_());
    }

    /**
     * Fills a 7x7 footprint four layers high, choosing each block independently from the six
     * states in the array.
     */
    private static void chaosHouse(ServerPlayer player, ServerLevel level, BlockPos base) {
        BlockState[] blocks = {
            Blocks.f_50493_.m_49966_(), Blocks.f_50090_.m_49966_(),
            Blocks.f_50058_.m_49966_(), Blocks.f_50134_.m_49966_(),
            Blocks.f_50078_.m_49966_(), Blocks.f_50133_.m_49966_()
        };
        ThreadLocalRandom r = ThreadLocalRandom.current();
        for (int y = 0; y < 4; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    // Keeps only the floor (y 0), the ceiling (y 3) and the outer ring where |x|
                    // or |z| is 3. The 5x5 interior at y 1 and 2 is left untouched.
                    if (y == 0 || y == 3 || Math.abs(x) == 3 || Math.abs(z) == 3) {
                        set(player, level, base.m_7918_(x, y, z), blocks[r.nextInt(blocks.length)]);
                    }
                }
            }
        }
    }

    /**
     * Stacks 14 blocks at y 0..13, each drawn at random from the four states, then caps the stack
     * at y 14 for a column 15 high.
     */
    private static void towerOfWrong(ServerPlayer player, ServerLevel level, BlockPos base) {
        BlockState[] columns = {
            Blocks.f_49992_.m_49966_(), Blocks.f_50126_.m_49966_(),
            Blocks.f_50335_.m_49966_(), Blocks.f_152544_.m_49966_()
        };
        ThreadLocalRandom r = ThreadLocalRandom.current();
        for (int y = 0; y < 14; y++) set(player, level, base.m_6630_(y), columns[r.nextInt(columns.length)]);
        set(player, level, base.m_6630_(14), Blocks.f_50081_.m_49966_());
    }

    private static void floatingDoor(ServerPlayer player, ServerLevel level, BlockPos base) {
        BlockPos pos = base.m_6630_(5);
        set(player, level, pos, Blocks.f_50183_.m_49966_());
        set(player, level, pos.m_7494_(), Blocks.f_50216_.m_49966_());
        // i % 4 cycles through indices 0..3 and i / 4 is 0 for i < 4 and 1 after, so the distance
        // is 1 for the first four blocks and 2 for the rest; for example, i = 5 gives index 1 at
        // distance 2.
        for (int i = 0; i < 8; i++) {
            set(player, level, pos.m_5484_(Direction.m_122407_(i % 4), 1 + i / 4), Blocks.f_50155_.m_49966_());
        }
    }

    /**
     * Draws three lines of 11 blocks centred on base: one along x and one along z at y 0, and a
     * diagonal at y 1 where x equals z. The centre at y 0 is written by both ground lines, so the
     * later one stays.
     */
    private static void crossOfBlocks(ServerPlayer player, ServerLevel level, BlockPos base) {
        BlockState wool = Blocks.f_50108_.m_49966_();
        for (int i = -5; i <= 5; i++) {
            set(player, level, base.m_7918_(i, 0, 0), wool);
            set(player, level, base.m_7918_(0, 0, i), Blocks.f_50105_.m_49966_());
            set(player, level, base.m_7918_(i, 1, i), Blocks.f_50098_.m_49966_());
        }
    }

    /**
     * Builds a 5x5x5 shell whose 3x3x3 interior is left alone, then sets the interior's centre at
     * (0, 2, 0).
     */
    private static void hollowCube(ServerPlayer player, ServerLevel level, BlockPos base) {
        BlockState shell = Blocks.f_50652_.m_49966_();
        for (int y = 0; y < 5; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    if (y == 0 || y == 4 || Math.abs(x) == 2 || Math.abs(z) == 2) set(player, level, base.m_7918_(x, y, z), shell);
                }
            }
        }
        set(player, level, base.m_7918_(0, 2, 0), Blocks.f_50033_.m_49966_());
    }

    // Places a block in a loaded chunk and registers the previous state for later restoration.
    private static void set(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        if (!level.m_46749_(pos)) return;
        BlockState old = level.m_8055_(pos);
        // An identical state leaves nothing to restore, so it is neither written nor tracked.
        if (old.equals(state)) return;
        level.m_7731_(pos, state, 3);
        // The previous state is tracked per player, and cleanup puts it back after 1800 ticks.
        EventCleanupHandler.trackBlock(player, pos, old, 1800);
    }
}
