// Stand-in for the host (Minecraft 1.20.1): something with item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack m_8020_(int slot);

    void m_6836_(int slot, ItemStack stack);
}
