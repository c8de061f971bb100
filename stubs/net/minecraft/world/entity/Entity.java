// Stand-in for the host (Minecraft 1.20.1): an entity with position, rotation and stored motion (no physics).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    public float f_19859_;
    public float f_19860_;
    public float f_19789_;
    public boolean f_19864_;
    /**
     * Motion is only stored here and nothing moves the entity by it, whereas Minecraft applies it
     * to the position every tick.
     */
    private Vec3 deltaMovement = Vec3.f_82478_;
    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;
    private boolean invulnerable;
    private boolean silent;
    private boolean noGravity;
    private boolean invisible;
    private boolean glowing;
    protected CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double mx, double my, double mz) {
        m_20256_(new Vec3(mx, my, mz));
    }

    public AABB m_20191_() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public Component m_7755_() {
        // Without a custom name this gives the type's plain name as literal text, unlike
        // Minecraft, which gives the type's translated description.
        return customName != null ? customName : Component.m_237113_(type.name());
    }

    /** The horizontal facing of the yaw: 0 south, 90 west, 180 north, 270 east. */
    public Direction m_6350_() {
        return Direction.m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    public Vec3 m_146892_() {
        // The eyes sit at nine tenths of the type's height here; Minecraft uses each kind's own
        // eye height, by default 0.85 of the height and 1.62 for a standing player.
        return new Vec3(x, y + type.height() * 0.9, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yaw) {
        this.yRot = yaw;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float pitch) {
        this.xRot = pitch;
    }

    public void m_5616_(float yaw) {
        this.yHeadRot = yaw;
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public boolean m_6084_() {
        return removalReason == null;
    }

    public void m_146870_() {
        removalReason = RemovalReason.DISCARDED;
    }

    /** Why the entity left its level, or null while it is in it; this host only discards. */
    public RemovalReason m_146911_() {
        return removalReason;
    }

    public void m_6021_(double nx, double ny, double nz) {
        m_6034_(nx, ny, nz);
    }

    public void m_6027_(double nx, double ny, double nz) {
        m_6034_(nx, ny, nz);
    }

    public void m_6034_(double nx, double ny, double nz) {
        this.x = nx;
        this.y = ny;
        this.z = nz;
    }

    public void m_7678_(double nx, double ny, double nz, float yaw, float pitch) {
        m_6034_(nx, ny, nz);
        this.yRot = yaw;
        this.xRot = pitch;
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    public float m_20270_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public Component getCustomName() {
        return customName;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public void m_20331_(boolean value) {
        this.invulnerable = value;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void m_20225_(boolean value) {
        this.silent = value;
    }

    public void m_20242_(boolean value) {
        this.noGravity = value;
    }

    public void m_6842_(boolean value) {
        this.invisible = value;
    }

    public void m_146915_(boolean value) {
        this.glowing = value;
    }

    /** Only living entities take damage here. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public DamageSources m_269291_() {
        // Every entity gets the one shared instance here, not a set of sources belonging to its
        // level as in Minecraft.
        return DamageSources.INSTANCE;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @Override
    public String toString() {
        return type.name() + String.format("[%.1f, %.1f, %.1f]", x, y, z);
    }

    public enum RemovalReason {
        DISCARDED;

        /** True when the entity is gone for good, not saved with its chunk: so is a discarded one. */
        public boolean m_146965_() {
            return true;
        }
    }
}
