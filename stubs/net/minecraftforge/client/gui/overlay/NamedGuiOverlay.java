// Stand-in for the host (Forge 47): a HUD overlay known by its id.
package net.minecraftforge.client.gui.overlay;

public record NamedGuiOverlay(String id) {
}
