/*
 * Picks a thought line to show after an event. Types named in the switch have one specific line,
 * returned about 70% of the time. Otherwise, and for every other type, a random GENERIC line comes
 * back, so the result is never null.
 */
package com.beltelin.horror.util;

import com.beltelin.horror.events.HorrorEventType;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Дополнительные «мысли героя» после ивента.
 */
public final class EventThoughts {
  private static final String[] GENERIC = {
      "§8§oчто я это делал?",
      "§8§oчто это было?",
      "§8§oэто не я...",
      "§8§oпочему руки двигались сами?",
      "§8§oя не нажимал ничего",
      "§8§oкто играет за меня?"
  };

  private EventThoughts() {}

  /** С вероятностью ~70% — конкретная мысль под тип, иначе general. */
  public static String after(HorrorEventType type) {
    ThreadLocalRandom r = ThreadLocalRandom.current();
    String specific = switch (type) {
      case BODY_AUTO_CHOP, BODY_AUTO_MINE_3X3, BODY_AUTO_DIG_DOWN, BODY_AUTO_BUILD_WALL, BODY_AUTO_DROP_ITEMS ->
          "§4§oэто не моё тело...";
      case FAKE_CRASH, VIRUS_FAKE_SAVE -> "§8§oя не выходил из игры?";
      case STALKER, ENTITY_PARANOIA -> "§8§oони уже рядом";
      case BLOCK_RAIN, CEILING_COLLAPSE, BLOCK_STORM -> "§4§oмир рушится на меня";
      case CHAT_POSSESSION -> "§c§oкто пишет в моём чате?";
      case FINAL_EVENT -> "§4§oвсё кончилось?";
      case VIRUS_WORLD_BORDER -> "§8§oмир сжимается";
      case STATIC_INTERFERENCE -> "§8§oэкран не мой";
      case VILLAGER_RAGE -> "§c§oони меня били?";
      case ABSURD_STRUCTURES -> "§5§oя это не строил";
      default -> null;
    };
    // Short-circuiting means the random draw happens only when a specific line exists. A draw of
    // 0.7 or above falls through to GENERIC.
    if (specific != null && r.nextFloat() < 0.7f) return specific;
    // The bound equals the array length, so every GENERIC entry is reachable and the index stays
    // in range.
    return GENERIC[r.nextInt(GENERIC.length)];
  }
}
