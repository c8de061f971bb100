// Stand-in for the host (Minecraft 1.20.1): the vanilla sound events the mod names, each distinct.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Each event here gets an id built from its field name and is never registered, unlike
     * Minecraft, where these fields hold registered vanilla sounds with their own ids; here only
     * their being distinct and their toString can be relied on.
     */
    public static final SoundEvent f_11688_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11688_"));
    public static final SoundEvent f_11731_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11731_"));
    public static final SoundEvent f_11736_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11736_"));
    public static final SoundEvent f_11738_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11738_"));
    public static final SoundEvent f_11850_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11850_"));
    public static final SoundEvent f_11851_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11851_"));
    public static final SoundEvent f_11860_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11860_"));
    public static final SoundEvent f_11993_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11993_"));
    public static final SoundEvent f_11994_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_11994_"));
    public static final SoundEvent f_12016_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12016_"));
    public static final SoundEvent f_12019_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12019_"));
    public static final SoundEvent f_12331_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12331_"));
    public static final SoundEvent f_12442_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12442_"));
    public static final SoundEvent f_12447_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12447_"));
    public static final SoundEvent f_12450_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12450_"));
    public static final SoundEvent f_12497_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12497_"));
    public static final SoundEvent f_12507_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12507_"));
    public static final SoundEvent f_12542_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12542_"));
    public static final SoundEvent f_12630_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_12630_"));
    public static final SoundEvent f_144052_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_144052_"));
    public static final SoundEvent f_144108_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_144108_"));
    public static final SoundEvent f_144128_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_144128_"));
    public static final SoundEvent f_144137_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_144137_"));
    public static final SoundEvent f_144243_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_144243_"));
    public static final SoundEvent f_215671_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_215671_"));
    public static final SoundEvent f_215750_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_215750_"));
    public static final SoundEvent f_215762_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_215762_"));
    public static final SoundEvent f_215771_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_215771_"));
    public static final SoundEvent f_215776_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "sound_215776_"));

    private SoundEvents() {
    }
}
