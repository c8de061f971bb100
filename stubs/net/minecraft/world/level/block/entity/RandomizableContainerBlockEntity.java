// Stand-in for the host (Minecraft 1.20.1): a container with 27 slots and an optional loot table
// (kept, never rolled: no loot generation).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];
    private ResourceLocation lootTable;
    private long lootTableSeed;

    public RandomizableContainerBlockEntity(BlockPos pos) {
        super(pos);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    /**
     * The loot table is not rolled before reading, as Minecraft does, and a slot out of range
     * gives EMPTY where Minecraft throws.
     */
    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
