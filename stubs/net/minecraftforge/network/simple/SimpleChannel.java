// Stand-in for the host (Forge 47): a channel that encodes each packet into a buffer, decodes it again and
// hands it to its handler at once (no real networking).
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    private final List<Object> delivered = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Message<?> message : messages.values()) {
            if (message.index() == index) {
                throw new IllegalArgumentException("Duplicate packet index " + index);
            }
        }
        messages.put(type, new Message<>(index, encoder, decoder, handler));
    }

    /** Sends a packet from the server to the target player's client: the integrated one, unless it plays another player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null || !(target.target() instanceof ServerPlayer player)
                || player.m_20148_().equals(client.f_91074_.m_20148_())) {
            // The handler runs on the sending thread before send returns; Forge calls it on the
            // network thread.
            deliver(message, null);
        }
    }

    /** Sends a packet from the integrated client to the server, as the client's player. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Minecraft client = Minecraft.m_91087_();
        ServerPlayer sender = server == null || client.f_91074_ == null
                ? null : server.m_6846_().m_11259_(client.f_91074_.m_20148_());
        // The sender is null when no server or client player exists; Forge gives the sending
        // player.
        deliver(message, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buf);
        M decoded = registered.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.handler().accept(decoded, () -> context);
        delivered.add(decoded);
    }

    public ResourceLocation getName() {
        return name;
    }

    /** True when both sides accept this channel's own protocol version. */
    public boolean acceptsOwnVersion() {
        // Only this reads the version predicates; Forge checks them on connecting.
        return clientAcceptedVersions.test(protocolVersion) && serverAcceptedVersions.test(protocolVersion);
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /** Registered packet classes by their index. */
    public Map<Integer, Class<?>> getMessages() {
        Map<Integer, Class<?>> byIndex = new LinkedHashMap<>();
        messages.forEach((type, message) -> byIndex.put(message.index(), type));
        return byIndex;
    }

    /** Every packet delivered so far, as its handler got it. */
    public List<Object> getDelivered() {
        return delivered;
    }
}
