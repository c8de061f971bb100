/*
 * Ranks event types into three tiers and uses the number of events a player has seen to choose
 * from a candidate pool. tierFor fixes each type's tier, and playerTier turns the seen count into
 * a ceiling. pickEscalating scans the pool, skips types above that ceiling and favours types at or
 * just below it.
 */
package com.beltelin.horror.util;

import com.beltelin.horror.events.HorrorEventType;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/** Уровни «жёсткости» ивентов: спокойные атмосфера → текстовые страхи → мир рушится. */
public final class EventTiers {
  private EventTiers() {}

  /** 1 = спокойно, 2 = нагнетание, 3 = жёстко */
  public static int tierFor(HorrorEventType type) {
    return switch (type) {
      // Атмосфера / чат — без экранного апокалипсиса
      case SCARY_MESSAGE, FAKE_HIDE_HUNGER, CAVE_ECHO_STEP, LEAF_PURGE,
           HOTBAR_SHUFFLE, SIGN_GLITCH, ECHO_HEART, CAVE_MARKS, CAVE_ORE_WHISPER,
           MUSIC, HELP_CHAT -> 1;
      // Нагнетание
      case LIGHTNING, TELEPORT_CHAIN, MOB_MARCH, NIGHT_FALL, MIRROR_STEP,
           CAVE_WALL_SHIFT, CAVE_DUST_CHOKE, CAVE_BAT_SWARM, ENTITY_PARANOIA,
           ORE_TO_COBBLE, BLOCK_STORM, TIME_FRACTURE, JAVA_PATCH_ALPHA, JAVA_PATCH_BETA, JAVA_PATCH_GAMMA,
           BODY_AUTO_CHOP, BODY_AUTO_BUILD_WALL, VILLAGER_RAGE -> 2;
      case ABSURD_STRUCTURES -> 1;
      // Any type not listed, including enum values added later, lands in tier 3.
      default -> 3;
    };
  }

  /** Сколько ивентов уже увидел игрок — открываем жёсткий тир дальше. */
  public static int playerTier(int seenCount) {
    // Boundaries: 0..5 seen gives 1, 6..17 gives 2, and 18 or more gives 3.
    if (seenCount < 6) return 1;
    if (seenCount < 18) return 2;
    return 3;
  }

  public static HorrorEventType pickEscalating(List<HorrorEventType> pool, int seenCount) {
    int maxTier = playerTier(seenCount);
    ThreadLocalRandom r = ThreadLocalRandom.current();
    HorrorEventType best = null;
    int bestWeight = -1;
    for (HorrorEventType type : pool) {
      int tier = tierFor(type);
      if (tier > maxTier) continue;
      // At the ceiling a type weighs 4, one tier below 2, two below 1. At ceiling 3 the next line
      // raises tier 3 to 6. Example at ceiling 2: a tier 2 type weighs 4 and a tier 1 type weighs
      // 2.
      int weight = tier == maxTier ? 4 : (tier == maxTier - 1 ? 2 : 1);
      if (maxTier >= 3 && tier == 3) weight = 6;
      // Not a weighted draw. The highest weight wins, and ties go by coin flip, which favours
      // later pool entries among equals.
      if (weight > bestWeight || (weight == bestWeight && r.nextBoolean())) {
        bestWeight = weight;
        best = type;
      }
    }
    // Reached only when every entry is above the ceiling. Then any entry is taken at random,
    // whatever its tier. An empty pool makes nextInt throw.
    if (best == null) best = pool.get(r.nextInt(pool.size()));
    return best;
  }
}
