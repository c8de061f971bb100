// Stand-in for the host (Minecraft 1.20.1): the vanilla particle types the mod names, each distinct.
package net.minecraft.core.particles;

/**
 * Each constant is a bare named object, unlike the host's, whose types come from the particle
 * registry.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("particle_123746_");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("particle_123748_");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("particle_123762_");
    public static final SimpleParticleType f_123783_ = new SimpleParticleType("particle_123783_");
    public static final SimpleParticleType f_123786_ = new SimpleParticleType("particle_123786_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("particle_123797_");
    public static final SimpleParticleType f_123800_ = new SimpleParticleType("particle_123800_");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("particle_123810_");
    public static final SimpleParticleType f_175824_ = new SimpleParticleType("particle_175824_");

    private ParticleTypes() {
    }
}
