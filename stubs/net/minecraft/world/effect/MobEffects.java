// Stand-in for the host (Minecraft 1.20.1): the effects the mod names.
package net.minecraft.world.effect;

public final class MobEffects {
    /**
     * Each effect here is only a name, with no category, colour or behaviour, unlike Minecraft's
     * registered effects.
     */
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19599_ = new MobEffect("mining_fatigue");
    public static final MobEffect f_19604_ = new MobEffect("nausea");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_19620_ = new MobEffect("levitation");
    public static final MobEffect f_216964_ = new MobEffect("darkness");

    private MobEffects() {
    }
}
