/*
 * Scatters 18 trees at random positions within 10 blocks of a centre on each horizontal axis, each
 * standing on the heightmap surface found there. Every tree gets a trunk of random height and a
 * diamond-shaped crown. Logs overwrite whatever is in their way, while leaves fill only air.
 */
package com.beltelin.horror.world;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class TreeSpawner {
    private static final int RADIUS = 10;
    private static final int TREE_COUNT = 18;

    private TreeSpawner() {
    }

    public static void spawnForestAround(ServerLevel level, BlockPos center) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < TREE_COUNT; i++) {
            // nextInt(21) yields 0..20, so subtracting RADIUS gives -10..10.
            int dx = random.nextInt(RADIUS * 2 + 1) - RADIUS;
            int dz = random.nextInt(RADIUS * 2 + 1) - RADIUS;
            BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center.m_7918_(dx, 0, dz));
            buildOakTree(level, ground, random);
        }
    }

    private static void buildOakTree(ServerLevel level, BlockPos base, ThreadLocalRandom random) {
        // nextInt(4) adds 0..3, so trunks are 4 to 7 blocks tall.
        int trunkHeight = 4 + random.nextInt(4);
        BlockState log = Blocks.f_49999_.m_49966_();
        BlockState leaves = Blocks.f_50050_.m_49966_().m_61124_(LeavesBlock.f_54419_, Boolean.TRUE);

        for (int y = 0; y < trunkHeight; y++) {
            level.m_7731_(base.m_6630_(y), log, 3);
        }

        BlockPos crown = base.m_6630_(trunkHeight);
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    // The crown spans y -1..2 and keeps cells with a Manhattan distance up to 4.
                    // At y 2 this allows |x| + |z| ≤ 2, so (2, 2, 0) is kept while (2, 2, 1), with
                    // a sum of 5, is skipped.
                    if (Math.abs(x) + Math.abs(y) + Math.abs(z) > 4) continue;
                    BlockPos leafPos = crown.m_7918_(x, y, z);
                    // Filling only air keeps the trunk's top log at crown y -1 and the logs of
                    // trees placed earlier.
                    if (level.m_8055_(leafPos).m_60795_()) {
                        level.m_7731_(leafPos, leaves, 3);
                    }
                }
            }
        }
    }
}
