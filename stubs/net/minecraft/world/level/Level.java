// Stand-in for the host (Minecraft 1.20.1): a flat world (y -64 to 319: stone below 60, dirt 60-62, grass
// block at 63, air above) whose changed blocks are kept in a map, with its entities, times, weather and border.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;

    public final RandomSource f_46441_ = new RandomSource();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final WorldBorder border = new WorldBorder();
    private final List<String> sounds = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public boolean isRaining() {
        return raining;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public abstract MinecraftServer m_7654_();

    public int m_151558_() {
        return MAX_Y + 1;
    }

    public WorldBorder m_6857_() {
        return border;
    }

    /** The flat world's block at this height, before any change. */
    public static BlockState terrainAt(int y) {
        if (y < MIN_Y || y > MAX_Y || y > 63) {
            return Blocks.f_50016_.m_49966_();
        }
        if (y == 63) {
            return Blocks.f_50440_.m_49966_();
        }
        return y >= 60 ? Blocks.f_50493_.m_49966_() : Blocks.f_50069_.m_49966_();
    }

    /**
     * Only the height is checked, where Minecraft also rejects an x or z beyond 30 million.
     */
    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() <= MAX_Y;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = changed.get(pos);
        return state != null ? state : terrainAt(pos.m_123342_());
    }

    /**
     * The flags are ignored and no neighbour or light updates follow; unlike Minecraft, putting
     * back the state already there still returns true.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46749_(pos)) {
            return false;
        }
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (state.equals(terrainAt(key.m_123342_()))) {
            changed.remove(key);
        } else {
            changed.put(key, state);
        }
        if (state.m_60734_() == Blocks.f_50087_) {
            blockEntities.putIfAbsent(key, new ChestBlockEntity(key));
        } else {
            blockEntities.remove(key);
        }
        return true;
    }

    /** Breaks the block into air; nothing drops. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        if (m_8055_(pos).m_60795_()) {
            return false;
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** The first free position above the column's topmost block that the heightmap counts. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        // Any block but air counts, as do leaves unless the type skips them, where Minecraft's
        // motion-blocking maps pass over blocks that stop no movement, such as torches.
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            BlockState state = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            boolean skipped = state.m_60795_()
                    || (type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && state.m_60734_() == Blocks.f_50050_);
            if (!skipped) {
                return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
            }
        }
        return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
    }

    /**
     * Any block but air shades the column here, glass included, where Minecraft lets sky light
     * through clear blocks.
     */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y <= MAX_Y; y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only 15 or 0 is returned, and block light is always 0, where Minecraft gives graded levels.
     */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && m_45527_(pos) ? 15 : 0;
    }

    /** Adds the entity; one already here is ignored. */
    public boolean m_7967_(Entity entity) {
        if (entities.containsKey(entity.m_20148_())) {
            return false;
        }
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public Entity getEntityById(UUID id) {
        Entity entity = entities.get(id);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    /** Every entity still in the level, in the order they were added. */
    public List<Entity> getAllEntities() {
        entities.values().removeIf(Entity::m_213877_);
        return new ArrayList<>(entities.values());
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_());
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * The sound is only recorded and printed, and no one hears it, where Minecraft's server sends
     * it to nearby players.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.toString());
        System.out.println("[sound] " + sound + " at " + pos);
    }

    public List<String> getPlayedSounds() {
        return sounds;
    }

    /** Advances the game time and the day time by one tick. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }
}
