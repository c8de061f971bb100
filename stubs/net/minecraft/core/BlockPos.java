// Stand-in for the host (Minecraft 1.20.1): a block position.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_7495_() {
        return m_6630_(-1);
    }

    public BlockPos m_6625_(int n) {
        return m_6630_(-n);
    }

    public BlockPos m_5484_(Direction direction, int n) {
        return m_7918_(direction.stepX() * n, direction.stepY() * n, direction.stepZ() * n);
    }

    public BlockPos m_7949_() {
        return this;
    }

    /** Every position of the box from a to b, made as the iteration goes. */
    public static Iterable<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int maxX = Math.max(a.x, b.x), maxY = Math.max(a.y, b.y), maxZ = Math.max(a.z, b.z);
        return () -> new Iterator<>() {
            private int cx = minX, cy = minY, cz = minZ;

            @Override
            public boolean hasNext() {
                return cy <= maxY;
            }

            @Override
            public BlockPos next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Each step makes a new BlockPos, and x runs fastest, then z, then y; the host
                // reuses one mutable position and steps y before z.
                BlockPos pos = new BlockPos(cx, cy, cz);
                if (++cx > maxX) {
                    cx = minX;
                    if (++cz > maxZ) {
                        cz = minZ;
                        cy++;
                    }
                }
                return pos;
            }
        };
    }
}
