// Stand-in for the host (Minecraft 1.20.1): a falling block (it does not fall: no physics).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public boolean f_31943_ = true;
    private BlockState blockState = Blocks.f_49992_.m_49966_();
    private float fallDamagePerDistance;
    private int fallDamageMax;

    public FallingBlockEntity(EntityType<FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Makes the entity at the block, puts air (or its water) there and adds the entity. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7731_(pos, state.m_60734_() == Blocks.f_49990_ ? state : Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    public void m_149656_(float damagePerDistance, int maxDamage) {
        // Minecraft also turns on hurting entities here; this stub only stores the two values.
        this.fallDamagePerDistance = damagePerDistance;
        this.fallDamageMax = maxDamage;
    }
}
