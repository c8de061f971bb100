// Stand-in for the host (Minecraft 1.20.1): a world border's centre and size (a lerp ends at its target at once).
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public void m_61949_(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public void m_61917_(double size) {
        this.size = size;
    }

    public void m_61919_(double from, double to, long millis) {
        this.size = to;
    }

    public double m_6347_() {
        return centerX;
    }

    public double m_6345_() {
        return centerZ;
    }

    public double m_61959_() {
        return size;
    }
}
