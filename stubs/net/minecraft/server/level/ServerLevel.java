// Stand-in for the host (Minecraft 1.20.1): the server's level (minecraft:overworld).
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server.isRunning() ? server : null;
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // Keeps only raining; the times and thundering are ignored here.
        this.raining = raining;
    }

    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        System.out.printf("[particles] %d %s at (%.1f, %.1f, %.1f)%n", count, options, x, y, z);
        // Returns count; the host returns how many players were sent particles.
        return count;
    }

    public Entity m_8791_(UUID id) {
        return getEntityById(id);
    }
}
