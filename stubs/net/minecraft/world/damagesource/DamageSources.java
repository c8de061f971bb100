// Stand-in for the host (Minecraft 1.20.1): makes damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public final class DamageSources {
    /**
     * One shared instance serves every entity here, where Minecraft keeps one per level.
     */
    public static final DamageSources INSTANCE = new DamageSources();

    private DamageSources() {
    }

    public DamageSource m_269425_() {
        return new DamageSource("generic", null);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource("mob", attacker);
    }
}
