// Stand-in for the host (Minecraft 1.20.1): leaves, with the persistent property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeavesBlock extends Block {
    public static final BooleanProperty f_54419_ = new BooleanProperty("persistent");

    public LeavesBlock(String name) {
        super(name);
    }
}
