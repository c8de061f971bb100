// Stand-in for the host (Minecraft 1.20.1): the integrated client — its player, level, screen, font, chat,
// window and options. The host's own loop (join, leave, tick) has plain names; each frame is kept.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui();
    public final Options f_91066_ = new Options();
    /**
     * The scaled size stays fixed at 427 by 240 here, while the real window's size follows the
     * display and changes on resize.
     */
    private final Window window = new Window(427, 240);
    private final ResourceManager resourceManager = new ResourceManager();
    private boolean stopped;
    private GuiGraphics lastFrame = new GuiGraphics();

    private Minecraft() {
        f_91080_ = new TitleScreen();
        f_91080_.init(this, window.m_85445_(), window.m_85446_());
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        // A null screen only clears the current one here; the real client closes the old screen
        // first and shows the title screen when no level is loaded.
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public Window m_91268_() {
        return window;
    }

    public void m_91395_() {
        stopped = true;
        System.out.println("[client] stopped");
    }

    public boolean isStopped() {
        return stopped;
    }

    /** The integrated client enters the world as the joined player (only on the CLIENT distribution). */
    public void joinWorld(GameProfile profile) {
        if (!FMLEnvironment.dist.isClient() || stopped) {
            return;
        }
        f_91073_ = new ClientLevel();
        f_91074_ = new LocalPlayer(f_91073_, profile);
        f_91074_.m_7678_(0.5, 64, 0.5, 0.0F, 0.0F);
        m_91152_(null);
    }

    /** The integrated client leaves the world when its player does, and shows the title screen again. */
    public void leaveWorld(UUID playerId) {
        if (f_91074_ == null || !f_91074_.m_20148_().equals(playerId)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91074_ = null;
        f_91073_ = null;
        if (!stopped) {
            m_91152_(new TitleScreen());
        }
    }

    /** A client tick and one frame, as standin.md lays it out; a stopped client does nothing. */
    public void tick() {
        if (stopped || !FMLEnvironment.dist.isClient()) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        GuiGraphics graphics = new GuiGraphics();
        if (f_91074_ != null) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                // Only the Pre event is posted for each overlay here; Forge also posts a Post
                // event after each overlay it draws.
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, overlay.type()))) {
                    graphics.overlays().add(overlay.type().id());
                }
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics));
        }
        Screen screen = f_91080_;
        if (screen != null) {
            screen.m_88315_(graphics, 0, 0, 0.0F);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        }
        lastFrame = graphics;
    }

    /** What the last frame drew. */
    public GuiGraphics lastFrame() {
        return lastFrame;
    }
}
