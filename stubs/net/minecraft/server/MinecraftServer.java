// Stand-in for the host (Minecraft 1.20.1): the integrated server with one overworld, its players, its
// commands and its tick. The host's own loop (start, join, tick, command, suggest, leave) has plain names.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<UUID, CompoundTag> persistentData = new HashMap<>();
    private final List<ServerPlayer> disconnecting = new ArrayList<>();
    private boolean running;

    /** Starts the server: it becomes the current one and commands are registered. */
    public static MinecraftServer start() {
        MinecraftServer server = new MinecraftServer();
        server.running = true;
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        return server;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            leave(player);
        }
        running = false;
        ServerLifecycleHooks.setCurrentServer(null);
    }

    public Iterable<ServerLevel> m_129785_() {
        return List.of(overworld);
    }

    /**
     * Only the overworld exists here; the nether or the end gives null, unlike the real server.
     */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return overworld.m_46472_().equals(dimension) ? overworld : null;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /**
     * Joins a player by name (its UUID comes from the name): it is made anew with the persistent data it
     * had, put at the world spawn and announced; the integrated client gets its own player and level.
     */
    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        ServerPlayer player = new ServerPlayer(this, overworld, profile,
                persistentData.computeIfAbsent(id, k -> new CompoundTag()));
        player.m_7678_(0.5, 64, 0.5, 0.0F, 0.0F);
        playerList.getPlayers().add(player);
        overworld.m_7967_(player);
        Minecraft.m_91087_().joinWorld(profile);
        System.out.println("[join] " + name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        disconnectRequested();
        return player;
    }

    /** The player leaves: it is announced, removed, and the integrated client leaves the world. */
    public void leave(ServerPlayer player) {
        if (!playerList.getPlayers().contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.getPlayers().remove(player);
        player.m_146870_();
        overworld.removeEntity(player);
        System.out.println("[leave] " + player.m_36316_().getName());
        Minecraft.m_91087_().leaveWorld(player.m_20148_());
    }

    public void requestDisconnect(ServerPlayer player) {
        disconnecting.add(player);
    }

    private void disconnectRequested() {
        List<ServerPlayer> leaving = List.copyOf(disconnecting);
        disconnecting.clear();
        leaving.forEach(this::leave);
    }

    /** One server tick, as standin.md lays it out. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        overworld.tickTime();
        pickUpItems();
        disconnectRequested();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Runs the given number of ticks of the server and of the integrated client. */
    public void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
            Minecraft.m_91087_().tick();
        }
    }

    private void pickUpItems() {
        for (Entity entity : overworld.getAllEntities()) {
            if (!(entity instanceof ItemEntity item)) {
                continue;
            }
            item.tickPickupDelay();
            for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
                // The real player reaches items in its box grown 1 sideways and 0.5 up and down;
                // here 1 all round.
                if (item.m_213877_() || item.getPickupDelay() > 0 || !player.m_20191_().m_82400_(1.0).intersects(item.m_20191_())) {
                    continue;
                }
                if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, item))) {
                    continue;
                }
                ItemStack stack = item.m_32055_();
                if (!item.m_213877_() && player.m_150109_().add(stack)) {
                    item.m_146870_();
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, item, stack.m_41777_()));
                }
            }
        }
    }

    /** Runs a command line as the player (null: the console) at the given permission level. */
    public int runCommand(ServerPlayer player, int permissionLevel, String line) {
        CommandSourceStack source = new CommandSourceStack(player, permissionLevel);
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.answer(e.getMessage());
            return 0;
        } finally {
            disconnectRequested();
        }
    }

    /** The suggestions for the last word of a partial command line, as the player sees them. */
    public List<String> suggest(ServerPlayer player, int permissionLevel, String partial) {
        try {
            return dispatcher.suggest(partial, new CommandSourceStack(player, permissionLevel));
        } catch (CommandSyntaxException e) {
            return List.of();
        }
    }
}
