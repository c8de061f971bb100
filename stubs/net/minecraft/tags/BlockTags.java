// Stand-in for the host (Minecraft 1.20.1): the block tags the mod names.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    /**
     * Each tag holds only the blocks listed here, unlike Minecraft, which fills tags from data and
     * puts many more blocks in logs and leaves.
     */
    public static final TagKey<Block> f_13106_ = new TagKey<>("minecraft:logs", Blocks.f_49999_);
    public static final TagKey<Block> f_13035_ = new TagKey<>("minecraft:leaves", Blocks.f_50050_);
    public static final TagKey<Block> f_13061_ = new TagKey<>("minecraft:base_stone_overworld",
            Blocks.f_50069_, Blocks.f_50122_, Blocks.f_50228_, Blocks.f_50334_, Blocks.f_152496_, Blocks.f_152550_);

    private BlockTags() {
    }
}
