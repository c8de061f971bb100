// Stand-in for the host (Minecraft 1.20.1): the client's own player. An action-bar message becomes the
// overlay (printed when it changes); any other goes to the chat.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final List<String> overlays = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (!actionBar) {
            Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(message);
            return;
        }
        String text = message.getString();
        if (overlays.isEmpty() || !overlays.get(overlays.size() - 1).equals(text)) {
            overlays.add(text);
            System.out.println("[overlay] " + text);
        }
    }

    /** Each overlay text shown, in order (a repeat of the current one is not counted again). */
    public List<String> getOverlays() {
        return overlays;
    }
}
