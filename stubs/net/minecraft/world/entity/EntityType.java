// Stand-in for the host (Minecraft 1.20.1): the entity kinds the mod creates; create() makes the right class.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>("item", 0.25F, 0.25F, ItemEntity::new);
    public static final EntityType<LightningBolt> f_20465_ = new EntityType<>("lightning_bolt", 0.0F, 0.0F, LightningBolt::new);
    public static final EntityType<PrimedTnt> f_20515_ = new EntityType<>("tnt", 0.98F, 0.98F, PrimedTnt::new);
    public static final EntityType<Skeleton> f_20524_ = new EntityType<>("skeleton", 0.6F, 1.99F, Skeleton::new);
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>("armor_stand", 0.5F, 1.975F, ArmorStand::new);
    public static final EntityType<ZombieVillager> f_20530_ = new EntityType<>("zombie_villager", 0.6F, 1.95F, ZombieVillager::new);
    public static final EntityType<Bat> f_20549_ = new EntityType<>("bat", 0.5F, 0.9F, Bat::new);
    public static final EntityType<EnderMan> f_20566_ = new EntityType<>("enderman", 0.6F, 2.9F, EnderMan::new);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = new EntityType<>("falling_block", 0.98F, 0.98F, FallingBlockEntity::new);
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F, null);

    private final String name;
    private final float width;
    private final float height;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, float width, float height, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    public T m_20615_(Level level) {
        // Only a type without a factory gives null here; Minecraft also gives null when the type's
        // feature is not enabled in the level.
        return factory == null ? null : factory.apply(this, level);
    }

    public String name() {
        return name;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }
}
