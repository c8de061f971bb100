// Stand-in for the host (Minecraft 1.20.1): a compound NBT value kept in a map.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> values = new HashMap<>();

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public Tag m_128365_(String key, Tag value) {
        return values.put(key, value);
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, new ByteTag(value ? (byte) 1 : (byte) 0));
    }

    public boolean m_128471_(String key) {
        // Only a ByteTag counts here; the host reads any numeric tag as a byte.
        return values.get(key) instanceof ByteTag b && b.value != 0;
    }

    public void m_128359_(String key, String value) {
        values.put(key, StringTag.m_129297_(value));
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    /** The list under key when its elements are of the given type (8 = string), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v.copy()));
        return copy;
    }

    private record ByteTag(byte value) implements Tag {
        @Override
        public byte getId() {
            return 1;
        }

        @Override
        public Tag copy() {
            return this;
        }
    }
}
