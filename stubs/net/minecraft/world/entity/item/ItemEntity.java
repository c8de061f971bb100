// Stand-in for the host (Minecraft 1.20.1): an item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.EMPTY;
    private int pickupDelay;
    private boolean unlimitedLifetime;

    public ItemEntity(EntityType<ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public void m_32045_(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack m_32055_() {
        return stack;
    }

    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    /** Counts the pickup delay down by one tick; the host calls it each tick. */
    public void tickPickupDelay() {
        // Any positive delay counts down here, even 32767, which Minecraft treats as a delay that
        // never ends.
        if (pickupDelay > 0) {
            pickupDelay--;
        }
    }

    public void m_149678_() {
        unlimitedLifetime = true;
    }

    @Override
    public String toString() {
        return "item " + stack + super.toString().substring("item".length());
    }
}
