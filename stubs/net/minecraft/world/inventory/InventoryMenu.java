// Stand-in for the host (Minecraft 1.20.1): the player's inventory screen; broadcasting only counts.
package net.minecraft.world.inventory;

public class InventoryMenu {
    private int broadcasts;

    public void m_38946_() {
        broadcasts++;
    }
}
