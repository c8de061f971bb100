// Stand-in for the host (Minecraft 1.20.1): an entity with health, effects and attributes (stored, no gameplay).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Attributes.Kind, AttributeInstance> attributes = new EnumMap<>(Attributes.Kind.class);
    private int swings;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        for (Attributes.Kind kind : Attributes.Kind.values()) {
            attributes.put(kind, new AttributeInstance(kind.baseValue()));
        }
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // An earlier instance of the same effect is always replaced and true returned, unlike
        // Minecraft, which keeps the stronger or longer one.
        effects.removeIf(e -> e.effect() == effect.effect());
        return effects.add(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.stream().anyMatch(e -> e.effect() == effect);
    }

    public void m_6674_(InteractionHand hand) {
        swings++;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute.kind());
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    /** Takes the damage unless invulnerable; at no health the entity dies and is removed. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerable() || m_213877_() || health <= 0) {
            return false;
        }
        health -= amount;
        if (health <= 0) {
            die();
        }
        return true;
    }

    protected void die() {
        // Removes the entity at once, where Minecraft removes it only after a twenty-tick death
        // animation.
        m_146870_();
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }
}
