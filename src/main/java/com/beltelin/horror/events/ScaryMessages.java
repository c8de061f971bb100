/*
 * Holds a fixed, immutable list of 15 chat messages. Each is prefixed with the § formatting codes
 * and tagged with whether it triggers a jump scare and after how many ticks. Callers pick an index
 * with randomIndex and read the entry with get.
 */
package com.beltelin.horror.events;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;

public final class ScaryMessages {

    /**
     * scareDelayTicks is 0 for every non-scare entry. The scare entries use delays from 40 to 90
     * ticks.
     */
    public record Entry(Component text, boolean jumpScare, int scareDelayTicks) {
    }

    private static final List<Entry> MESSAGES = List.of(
            entry("Ты слышишь шаги позади себя...", false, 0),
            entry("Не оборачивайся.", false, 0),
            entry("Оно уже в твоём доме.", true, 20 * 4),
            entry("Сегодня ночью за тобой придут.", false, 0),
            entry("Твой мир — не настоящий.", false, 0),
            entry("???", true, 20 * 2),
            entry("Они знают, где ты.", false, 0),
            entry("Свет погаснет через миг.", true, 20 * 3),
            entry("Ты не один.", false, 0),
            entry("Беги.", true, 20 * 2 + 10),
            entry("За тобой наблюдают из темноты.", false, 0),
            entry("Это не ветер.", true, 20 * 3 + 10),
            entry("Тишина слишком громкая.", false, 0),
            entry("Ты проснёшься в другом месте.", true, 20 * 4 + 10),
            entry("Лиминальность сгущается.", false, 0)
    );

    private ScaryMessages() {
    }

    private static Entry entry(String text, boolean jumpScare, int scareDelayTicks) {
        return new Entry(Component.m_237113_("§4§l" + text), jumpScare, scareDelayTicks);
    }

    public static int randomIndex() {
        // Returns 0 to 14 inclusive with the current list, drawn from the calling thread's own
        // generator.
        return ThreadLocalRandom.current().nextInt(MESSAGES.size());
    }

    public static Entry get(int index) {
        // floorMod wraps any int into range, so get(15) returns the first entry and get(-1) the
        // last.
        return MESSAGES.get(Math.floorMod(index, MESSAGES.size()));
    }

    public static int count() {
        return MESSAGES.size();
    }
}
