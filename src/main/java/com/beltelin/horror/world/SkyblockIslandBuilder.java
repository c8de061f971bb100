/*
 * Raises a small floating island above the player's column, moves the player onto it and returns
 * its origin. findAirColumn picks y 200 when that block is air, otherwise 20 below the value
 * m_151558_ reports. buildIsland then lays grass over two blocks of dirt for each marked cell,
 * puts a tree on one corner cell and a loot chest on the opposite one. The water source is placed
 * last, one cell off the island's edge.
 */
package com.beltelin.horror.world;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class SkyblockIslandBuilder {
    private static final int ISLAND_Y = 200;

    private SkyblockIslandBuilder() {
    }

    public static BlockPos buildAndTeleport(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos center = findAirColumn(level, player.m_20183_().m_123341_(), player.m_20183_().m_123343_());
        buildIsland(level, center);

        // Cell (2, 2) is marked in shape, so the player lands one block above its grass.
        BlockPos spawn = center.m_7918_(2, 1, 2);
        // Adding 0.5 centres the player on the block; spawn stands on the grass of the middle cell,
        // (2, 2) in shape, clear of the tree at the origin.
        player.m_6021_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D);
        // This field is set to zero right after the move.
        player.f_19789_ = 0.0F;
        placeSingleWaterSource(level, center);
        return center;
    }

    /**
     * Only the single block at y 200 is tested; the fallback height is used without any check.
     */
    private static BlockPos findAirColumn(ServerLevel level, int x, int z) {
        BlockPos pos = new BlockPos(x, ISLAND_Y, z);
        if (level.m_8055_(pos).m_60795_()) {
            return pos;
        }
        return new BlockPos(x, level.m_151558_() - 20, z);
    }

    private static void buildIsland(ServerLevel level, BlockPos origin) {
        // Indexed as shape[x][z], where 1 marks a cell. This gives 17 cells that include both
        // corners (0, 0) and (4, 4), which the tree and chest use.
        int[][] shape = {
            {1, 1, 1, 0, 0},
            {1, 1, 1, 0, 0},
            {1, 1, 1, 1, 1},
            {0, 0, 1, 1, 1},
            {0, 0, 1, 1, 1}
        };
        BlockState grass = Blocks.f_50440_.m_49966_();
        BlockState dirt = Blocks.f_50493_.m_49966_();

        for (int x = 0; x < shape.length; x++) {
            for (int z = 0; z < shape[x].length; z++) {
                if (shape[x][z] == 0) continue;
                // Each cell becomes a column three blocks deep: grass at y 0 with dirt at y -1 and
                // y -2.
                BlockPos top = origin.m_7918_(x, 0, z);
                level.m_7731_(top.m_7495_(), dirt, 3);
                level.m_7731_(top.m_6625_(2), dirt, 3);
                level.m_7731_(top, grass, 3);
            }
        }

        BlockPos treeBase = origin.m_7918_(0, 1, 0);
        buildSmallTree(level, treeBase);

        BlockPos chestPos = origin.m_7918_(4, 1, 4);
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        // The loot table and seed are applied only when the placed block's entity has this type;
        // the seed comes from the level's random source.
        if (level.m_7702_(chestPos) instanceof RandomizableContainerBlockEntity chest) {
            chest.m_59626_(new ResourceLocation("minecraft", "chests/spawn_bonus_chest"), level.f_46441_.m_188505_());
        }
    }

    private static void placeSingleWaterSource(ServerLevel level, BlockPos origin) {
        // x = -1 lies outside the shape, whose x starts at 0, so the water sits beside cell (0,
        // 2), one block above grass level. It is placed only into air.
        BlockPos water = origin.m_7918_(-1, 1, 2);
        if (level.m_8055_(water).m_60795_()) {
            level.m_7731_(water, Blocks.f_49990_.m_49966_(), 3);
        }
    }

    /**
     * The trunk fills y 0..3 and the crown centre is y 4. Leaves go within a Manhattan distance of
     * 3 over y -1..1, and only into air, so the trunk top at crown y -1 keeps its log.
     */
    private static void buildSmallTree(ServerLevel level, BlockPos base) {
        for (int y = 0; y < 4; y++) {
            level.m_7731_(base.m_6630_(y), Blocks.f_49999_.m_49966_(), 3);
        }

        BlockPos crown = base.m_6630_(4);
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.abs(x) + Math.abs(y) + Math.abs(z) > 3) continue;
                    BlockPos leaf = crown.m_7918_(x, y, z);
                    if (level.m_8055_(leaf).m_60795_()) {
                        level.m_7731_(leaf, Blocks.f_50050_.m_49966_(), 3);
                    }
                }
            }
        }
    }
}
