// Stand-in for the host (Minecraft 1.20.1): a chest's contents.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos) {
        super(pos);
    }
}
