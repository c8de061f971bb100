// Stand-in for the host (Minecraft 1.20.1): a villager (no AI, no trades).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Villager extends Mob {
    private VillagerData data = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35590_, 1);

    public Villager(EntityType<Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() {
        return data;
    }

}
