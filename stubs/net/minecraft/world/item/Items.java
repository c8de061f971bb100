// Stand-in for the host (Minecraft 1.20.1): the items the mod names.
package net.minecraft.world.item;

/**
 * Only nine plain named items are here, unlike Minecraft's full item list.
 */
public final class Items {
    public static final Item AIR = new Item("air");
    public static final Item f_42415_ = new Item("diamond");
    public static final Item f_42416_ = new Item("iron_ingot");
    public static final Item f_42417_ = new Item("gold_ingot");
    public static final Item f_42418_ = new Item("netherite_ingot");
    public static final Item f_42437_ = new Item("enchanted_golden_apple");
    public static final Item f_42516_ = new Item("paper");
    public static final Item f_42612_ = new Item("experience_bottle");
    public static final Item f_42616_ = new Item("emerald");

    private Items() {
    }
}
