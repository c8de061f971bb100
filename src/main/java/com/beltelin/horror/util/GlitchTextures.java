/*
 * Picks glitch-overlay settings for a horror event and sends them in a GlitchTexturePacket to that
 * player alone; FINAL_EVENT gets fixed values, and every other type gets a variant from its enum
 * position plus a duration and intensity from two switch tables.
 */
package com.beltelin.horror.util;

import com.beltelin.horror.events.HorrorEventType;
import com.beltelin.horror.network.GlitchTexturePacket;
import com.beltelin.horror.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class GlitchTextures {

    private GlitchTextures() {
    }

    public static void onEvent(ServerPlayer player, HorrorEventType type) {
        if (type == HorrorEventType.FINAL_EVENT) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new GlitchTexturePacket(2, 200, 1.0F));
            return;
        }
        // Cycles 0, 1, 2 by declaration order, so ordinal 7 gives 1; reordering the enum changes
        // which variant each type gets.
        int variant = Math.floorMod(type.ordinal(), 3);
        float intensity = switch (type) {
            case BLOCK_RAIN, CEILING_COLLAPSE, STATIC_INTERFERENCE, LIGHTNING, STALKER, VOID_PULL -> 0.95F;
            case FAKE_CRASH, WORLD_FLIP, VIRUS_RED_SCREEN -> 1.0F;
            default -> 0.65F;
        };
        int ticks = switch (type) {
            case BLOCK_RAIN, CEILING_COLLAPSE -> 100;
            case STATIC_INTERFERENCE, FAKE_CRASH -> 140;
            default -> 80;
        };
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new GlitchTexturePacket(variant, ticks, intensity));
    }
}
