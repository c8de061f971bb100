// Stand-in for the host (Minecraft 1.20.1): a mob's navigation keeps its goal (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private Entity goal;
    private double speed;

    public boolean m_5624_(Entity entity, double speed) {
        this.goal = entity;
        this.speed = speed;
        return entity != null;
    }

    public Entity getGoal() {
        return goal;
    }
}
