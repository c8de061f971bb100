// Stand-in for the host (Forge 47): what a packet handler is handed.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private NetworkEvent() {
    }

    /** Queued work runs at once: the stand-in delivers packets on the game thread. */
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /**
         * The flag is ignored here; Forge records it.
         */
        public void setPacketHandled(boolean handled) {
        }

        public ServerPlayer getSender() {
            return sender;
        }
    }
}
