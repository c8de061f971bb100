// Stand-in for the host (Minecraft 1.20.1): a level's random numbers.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random = new Random();

    public long m_188505_() {
        return random.nextLong();
    }

    public float m_188501_() {
        return random.nextFloat();
    }
}
