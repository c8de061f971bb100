// Stand-in for the host (Forge 47): the registries the mod uses.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;

public final class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new IForgeRegistry<>();

    private ForgeRegistries() {
    }
}
