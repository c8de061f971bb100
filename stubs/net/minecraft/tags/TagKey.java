// Stand-in for the host (Minecraft 1.20.1): a tag, holding its members.
package net.minecraft.tags;

import java.util.Set;

public final class TagKey<T> {
    private final String name;
    private final Set<T> members;

    @SafeVarargs
    public TagKey(String name, T... members) {
        this.name = name;
        this.members = Set.of(members);
    }

    public boolean contains(T value) {
        return members.contains(value);
    }

    @Override
    public String toString() {
        return "#" + name;
    }
}
