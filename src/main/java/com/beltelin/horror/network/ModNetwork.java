/*
 * Creates the single channel that all these packets travel on and registers each packet's encoder,
 * decoder and handler under a numeric id. Both sides must run register with the same list in the
 * same order, since the ids come from that order alone.
 */
package com.beltelin.horror.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Client and server accept only this exact string, so a peer with a differing value is
     * refused. A change to the packet list or to any wire format warrants a new value.
     */
    private static final String PROTOCOL = "12";

    /**
     * The two predicates check the remote version on the client side and on the server side
     * respectively. Here both demand an exact match.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("brokenjava", "main"),
        () -> PROTOCOL,
        version -> PROTOCOL.equals(version),
        version -> PROTOCOL.equals(version)
    );

    private ModNetwork() {
    }

    /**
     * Must run before any send on CHANNEL, because sending a class that has not been registered
     * fails.
     */
    public static void register() {
        // Ids start at 0 and follow line order: PlayVideoPacket is 0, FinalShutdownPacket is 13
        // and HotbarThoughtPacket is 20, giving 21 ids in all. Inserting or moving a line shifts
        // every later id, so new packets belong at the end.
        int id = 0;
        CHANNEL.registerMessage(id++, PlayVideoPacket.class, PlayVideoPacket::encode, PlayVideoPacket::decode, PlayVideoPacket::handle);
        CHANNEL.registerMessage(id++, PlayMusicPacket.class, PlayMusicPacket::encode, PlayMusicPacket::decode, PlayMusicPacket::handle);
        CHANNEL.registerMessage(id++, ScaryMessagePacket.class, ScaryMessagePacket::encode, ScaryMessagePacket::decode, ScaryMessagePacket::handle);
        CHANNEL.registerMessage(id++, PlayGlitchMusicPacket.class, PlayGlitchMusicPacket::encode, PlayGlitchMusicPacket::decode, PlayGlitchMusicPacket::handle);
        CHANNEL.registerMessage(id++, StopGlitchMusicPacket.class, StopGlitchMusicPacket::encode, StopGlitchMusicPacket::decode, StopGlitchMusicPacket::handle);
        CHANNEL.registerMessage(id++, StartHelpChatPacket.class, StartHelpChatPacket::encode, StartHelpChatPacket::decode, StartHelpChatPacket::handle);
        CHANNEL.registerMessage(id++, HelpChatCompletePacket.class, HelpChatCompletePacket::encode, HelpChatCompletePacket::decode, HelpChatCompletePacket::handle);
        CHANNEL.registerMessage(id++, PlayScreamerMusicPacket.class, PlayScreamerMusicPacket::encode, PlayScreamerMusicPacket::decode, PlayScreamerMusicPacket::handle);
        CHANNEL.registerMessage(id++, StopScreamerMusicPacket.class, StopScreamerMusicPacket::encode, StopScreamerMusicPacket::decode, StopScreamerMusicPacket::handle);
        CHANNEL.registerMessage(id++, StartSpinDarknessPacket.class, StartSpinDarknessPacket::encode, StartSpinDarknessPacket::decode, StartSpinDarknessPacket::handle);
        CHANNEL.registerMessage(id++, PlayHorrorSoundPacket.class, PlayHorrorSoundPacket::encode, PlayHorrorSoundPacket::decode, PlayHorrorSoundPacket::handle);
        CHANNEL.registerMessage(id++, FakeCrashPacket.class, FakeCrashPacket::encode, FakeCrashPacket::decode, FakeCrashPacket::handle);
        CHANNEL.registerMessage(id++, WorldFlipPacket.class, WorldFlipPacket::encode, WorldFlipPacket::decode, WorldFlipPacket::handle);
        CHANNEL.registerMessage(id++, FinalShutdownPacket.class, FinalShutdownPacket::encode, FinalShutdownPacket::decode, FinalShutdownPacket::handle);
        CHANNEL.registerMessage(id++, PlaySfxMp3Packet.class, PlaySfxMp3Packet::encode, PlaySfxMp3Packet::decode, PlaySfxMp3Packet::handle);
        CHANNEL.registerMessage(id++, OverlayTextPacket.class, OverlayTextPacket::encode, OverlayTextPacket::decode, OverlayTextPacket::handle);
        CHANNEL.registerMessage(id++, StartUiFlyPacket.class, StartUiFlyPacket::encode, StartUiFlyPacket::decode, StartUiFlyPacket::handle);
        CHANNEL.registerMessage(id++, HideHungerHudPacket.class, HideHungerHudPacket::encode, HideHungerHudPacket::decode, HideHungerHudPacket::handle);
        CHANNEL.registerMessage(id++, SyncEventCounterPacket.class, SyncEventCounterPacket::encode, SyncEventCounterPacket::decode, SyncEventCounterPacket::handle);
        CHANNEL.registerMessage(id++, GlitchTexturePacket.class, GlitchTexturePacket::encode, GlitchTexturePacket::decode, GlitchTexturePacket::handle);
        CHANNEL.registerMessage(id++, HotbarThoughtPacket.class, HotbarThoughtPacket::encode, HotbarThoughtPacket::decode, HotbarThoughtPacket::handle);
    }
}
