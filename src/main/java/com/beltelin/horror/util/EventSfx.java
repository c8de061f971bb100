/*
 * Maps each event type to an sfx id for PlaySfxMp3Packet and, separately, to a playback volume.
 * sfxIdFor returns only ids 17 through 20 or -1. -1 marks types with no track of their own; passed
 * to sfxPath unchanged, it would fall back to the custom_glitch_1 path. volumeFor does not depend
 * on the id and returns 1.0, 0.85 or 0.8.
 */
package com.beltelin.horror.util;

import com.beltelin.horror.events.HorrorEventType;

/** Маппинг типов событий → id SFX (см. {@link com.beltelin.horror.network.PlaySfxMp3Packet#sfxPath}). */
public final class EventSfx {

  /**
   * These ids must stay in step with the matching cases in PlaySfxMp3Packet.sfxPath, where 17 is
   * custom_glitch_1 and 20 is honor_sound.
   */
  private static final int SFX_GLITCH_1 = 17;
  private static final int SFX_GLITCH_2 = 18;
  private static final int SFX_SCARE = 19;
  private static final int SFX_HONOR = 20;

  private EventSfx() {}

  /** Id трека или -1, если своего звука нет. */
  public static int sfxIdFor(HorrorEventType type) {
    return switch (type) {
      // Crash / код / ui
      case FAKE_CRASH, SIGN_GLITCH, TIME_FRACTURE, WORLD_FLIP, GRAVITY_GLITCH, VIRUS_TITLE_HIJACK -> SFX_GLITCH_1;
      case VIRUS_ERROR_SPAM, VIRUS_POPUP_STORM, VIRUS_AUDIO_CORRUPT, VIRUS_RAINBOW_LAG, LIGHTNING, CHAT_POSSESSION, CAVE_ORE_WHISPER -> SFX_GLITCH_2;
      case STATIC_INTERFERENCE -> SFX_GLITCH_2;
      // Страх в тексте + звук
      case SCARY_MESSAGE, CAVE_ECHO_STEP, CAVE_BAT_SWARM, ENTITY_PARANOIA -> SFX_GLITCH_2;
      // Тело
      case BODY_AUTO_CHOP, BODY_AUTO_MINE_3X3, BODY_AUTO_DIG_DOWN, BODY_AUTO_BUILD_WALL, BODY_AUTO_DROP_ITEMS -> SFX_HONOR;
      // Пещера
      case CAVE_WALL_SHIFT, FLOOR_BREAK, CAVE_STONE_SPIKE -> SFX_SCARE;
      // Финал + jump
      case VIDEO, STALKER, SKY_WATCHERS, CAVE_SHADOW_RUSH, VOID_PULL, BLOCK_STORM, BLOCK_RAIN, CEILING_COLLAPSE -> SFX_SCARE;
      case FINAL_EVENT -> SFX_GLITCH_1;
      case MUSIC, LEAF_PURGE -> -1;
      // floorMod keeps the offset in 0..2, so unlisted types spread over ids 17, 18 and 19.
      // Example: an ordinal of 7 gives 17 + 1 = 18.
      default -> SFX_GLITCH_1 + Math.floorMod(type.ordinal(), 3);
    };
  }

  public static float volumeFor(HorrorEventType type) {
    return switch (type) {
      // Рычание / погоня / пугашки — всегда full volume
      case ENTITY_PARANOIA, STALKER, SKY_WATCHERS, VOID_PULL, FLOOR_BREAK,
           FAKE_CRASH, WORLD_FLIP, LIGHTNING, FINAL_EVENT, FAKE_HIDE_HUNGER -> 1.0f;
      case CHAT_POSSESSION, SCARY_MESSAGE -> 0.85f;
      case BODY_AUTO_CHOP, BODY_AUTO_MINE_3X3, BODY_AUTO_DIG_DOWN, BODY_AUTO_BUILD_WALL, BODY_AUTO_DROP_ITEMS -> 1.0f;
      default -> 0.8f;
    };
  }
}
