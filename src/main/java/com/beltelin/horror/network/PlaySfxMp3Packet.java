/*
 * Carries a sound id and a volume to the client and plays the matching mp3 there. encode and
 * decode must keep the same field order, id then volume. handle queues playback onto the main
 * thread, and DistExecutor runs it only when on Dist.CLIENT. There sfxPath turns the id into a
 * path under the brokenjava namespace, and the result goes to Mp3Player.play with false as its
 * third argument.
 */
package com.beltelin.horror.network;

import com.beltelin.horror.client.Mp3Player;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class PlaySfxMp3Packet {
  /**
   * Index into the sfxPath table. Any value outside 0..20 falls back to the default path.
   */
  private final int sfxId;
  private final float volume;

  public PlaySfxMp3Packet(int sfxId, float volume) {
    this.sfxId = sfxId;
    this.volume = volume;
  }

  public static void encode(PlaySfxMp3Packet p, FriendlyByteBuf buf) {
    buf.m_130130_(p.sfxId);
    buf.writeFloat(p.volume);
  }

  public static PlaySfxMp3Packet decode(FriendlyByteBuf buf) {
    return new PlaySfxMp3Packet(buf.m_130242_(), buf.readFloat());
  }

  public static void handle(PlaySfxMp3Packet p, Supplier<NetworkEvent.Context> ctx) {
    // enqueueWork moves the playback off the network thread, and the Dist check makes a non-client
    // receiver do nothing.
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
      ResourceLocation id = new ResourceLocation("brokenjava", sfxPath(p.sfxId));
      Mp3Player.play(id, p.volume, false);
    }));
    // Marked handled at once, before the queued work has run.
    ctx.get().setPacketHandled(true);
  }

  private static String sfxPath(int id) {
    // Example: id 8 gives audio/sfx/threat_knock.mp3. Id 21 or -1 takes the default branch and
    // gives the same path as id 17.
    return switch (id) {
      case 0 -> "audio/sfx/cracking_bones.mp3";
      case 1 -> "audio/sfx/bird_skeleton_break.mp3";
      case 2 -> "audio/sfx/bones_catacomb.mp3";
      case 3 -> "audio/sfx/remains_tomb.mp3";
      case 4 -> "audio/sfx/whisper_souls.mp3";
      case 5 -> "audio/sfx/coffin_creak.mp3";
      case 6 -> "audio/sfx/static_noise.mp3";
      case 7 -> "audio/sfx/glitch1.mp3";
      case 8 -> "audio/sfx/threat_knock.mp3";
      case 9 -> "audio/sfx/glitch_strong.mp3";
      case 10 -> "audio/sfx/glitch_contained.mp3";
      case 11 -> "audio/sfx/glitch_aaaaa.mp3";
      case 12 -> "audio/sfx/glitch_angry.mp3";
      case 13 -> "audio/sfx/horror_sound_2.mp3";
      case 14 -> "audio/sfx/scary_roblox.mp3";
      case 15 -> "audio/sfx/do_you_hear_the_whistle.mp3";
      case 16 -> "audio/sfx/konkonse.mp3";
      case 17 -> "audio/sfx/custom_glitch_1.mp3";
      case 18 -> "audio/sfx/custom_glitch_2.mp3";
      case 19 -> "audio/sfx/custom_scare.mp3";
      case 20 -> "audio/sfx/honor_sound.mp3";
      default -> "audio/sfx/custom_glitch_1.mp3";
    };
  }
}
