// Stand-in for the host (Minecraft 1.20.1): the attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22279_ = new Attribute(Kind.MOVEMENT_SPEED);
    public static final Attribute f_22281_ = new Attribute(Kind.ATTACK_DAMAGE);

    private Attributes() {
    }

    public enum Kind {
        /**
         * Every living entity starts at these values, unlike Minecraft's defaults per entity kind.
         */
        MOVEMENT_SPEED(0.25), ATTACK_DAMAGE(2.0);

        private final double baseValue;

        Kind(double baseValue) {
            this.baseValue = baseValue;
        }

        public double baseValue() {
            return baseValue;
        }
    }
}
