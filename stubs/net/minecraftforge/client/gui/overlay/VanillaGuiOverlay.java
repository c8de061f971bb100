// Stand-in for the host (Forge 47): the vanilla HUD overlays the mod names.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    /**
     * Only this overlay exists here; Forge lists every vanilla one.
     */
    FOOD_LEVEL("minecraft:food_level");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(id);
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
