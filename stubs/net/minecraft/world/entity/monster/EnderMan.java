// Stand-in for the host (Minecraft 1.20.1): a mob kind (no AI).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderMan extends Mob {
    public EnderMan(EntityType<EnderMan> type, Level level) {
        super(type, level);
    }
}
