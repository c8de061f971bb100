// Stand-in for the host (Minecraft 1.20.1): a zombie villager (no AI).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Mob {
    private VillagerData data;

    public ZombieVillager(EntityType<ZombieVillager> type, Level level) {
        super(type, level);
    }

    /**
     * The data is kept in a plain field here, not in the entity's synced data as Minecraft does.
     */
    public void m_34375_(VillagerData data) {
        this.data = data;
    }
}
