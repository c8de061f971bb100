package com.beltelin.horror.util;

/**
 * "Лор" — редкие фразы. Показывается иногда, не каждый ивент.
 */
public final class EventLore {
  private static final String[] DRIP = {
      "§8кто-то был здесь до тебя",
      "§8сначала мелочи. потом хуже",
      "§8мир узнаёт твои привычки",
      "§8записки пахнут чужим сейвом",
      "§8ты всё реже узнаёшь себя",
      "§8финал не ждёт",
      "§8пять бумажек. пять ответов"
  };

  private EventLore() {}

  /** Возвращает фразу-капель или null, если пока рано. */
  public static String drip(int seenCount) {
    // Показываем лор каждые 4 ивента
    if (seenCount < 2) return null;
    // With the guard above, only multiples of 4 from 4 upward reach this point. For example, 4
    // gives index 0, 8 gives 1, and 28 or more stays on the last line.
    if (seenCount % 4 == 0) {
      int idx = Math.min((seenCount / 4) - 1, DRIP.length - 1);
      return DRIP[idx];
    }
    return null;
  }
}
