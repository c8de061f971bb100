package com.beltelin.horror;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Loads the mod once per test JVM the way the host does (as the start does), and gives each test
 * its own player. Each test class runs in its own JVM.
 */
public final class TestHost {
    public static final MinecraftServer SERVER;
    private static int players;

    static {
        try {
            FMLJavaModLoadingContext.loadMod(BeltelinHorrorMod.class);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        SERVER = MinecraftServer.start();
    }

    private TestHost() {
    }

    /** A new player, joined; the integrated client now plays it. */
    public static ServerPlayer join() {
        return SERVER.join("Tester" + ++players);
    }

    public static void run(int ticks) {
        SERVER.run(ticks);
    }

    /** Runs a command line as the player, an operator. */
    public static int command(ServerPlayer player, String line) {
        return SERVER.runCommand(player, 4, line);
    }

    public static Minecraft client() {
        return Minecraft.m_91087_();
    }
}
