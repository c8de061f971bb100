// Stand-in for the host (Minecraft 1.20.1): a list NBT value.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Accepts mixed tag types; the host's list refuses one unlike its others.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public String m_128778_(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag s ? s.getAsString() : "";
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public Tag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : this) {
            copy.add(tag.copy());
        }
        return copy;
    }
}
