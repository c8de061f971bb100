// Stand-in for the host (Minecraft 1.20.1): a villager's profession.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession f_35590_ = new VillagerProfession("none");
}
