// Stand-in for the host (Minecraft 1.20.1): a villager's biome type.
package net.minecraft.world.entity.npc;

public record VillagerType(String name) {
    public static final VillagerType f_35821_ = new VillagerType("plains");
}
