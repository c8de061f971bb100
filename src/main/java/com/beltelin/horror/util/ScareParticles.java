/*
 * Spawns particle clouds around a point on the server level for scare moments; burst mixes three
 * fixed groups with a random fourth, and bloodMist spreads a wide red dust cloud plus a second
 * group.
 */
package com.beltelin.horror.util;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class ScareParticles {

    /**
     * Shared dust option, mostly red (0.9, 0.05, 0.05) at scale 1.25, built once and reused by
     * every bloodMist call.
     */
    private static final DustParticleOptions BLOOD_DUST = new DustParticleOptions(new Vector3f(0.9F, 0.05F, 0.05F), 1.25F);

    private ScareParticles() {
    }

    public static void burst(ServerLevel level, Vec3 center) {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        level.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_ + 1.0, center.f_82481_, 30, 0.6, 0.8, 0.6, 0.02);
        level.m_8767_(ParticleTypes.f_123783_, center.f_82479_, center.f_82480_ + 1.0, center.f_82481_, 25, 0.8, 0.8, 0.8, 0.01);
        level.m_8767_(ParticleTypes.f_123746_, center.f_82479_, center.f_82480_ + 0.7, center.f_82481_, 16, 0.4, 0.6, 0.4, 0.01);
        // A coin flip, so the fourth group appears in about half of all bursts.
        if (r.nextBoolean()) {
            level.m_8767_(ParticleTypes.f_123786_, center.f_82479_, center.f_82480_ + 1.2, center.f_82481_, 10, 0.6, 0.8, 0.6, 0.0);
        }
    }

    public static void bloodMist(ServerLevel level, Vec3 center) {
        level.m_8767_(BLOOD_DUST, center.f_82479_, center.f_82480_ + 1.0, center.f_82481_, 80, 2.2, 1.4, 2.2, 0.02);
        level.m_8767_(ParticleTypes.f_123800_, center.f_82479_, center.f_82480_ + 1.5, center.f_82481_, 18, 1.8, 1.2, 1.8, 0.0);
    }
}
