// Stand-in for the host (Forge 47): the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return current;
    }

    /**
     * Forge has no such setter; it sets this itself.
     */
    public static void setCurrentServer(MinecraftServer server) {
        current = server;
    }
}
