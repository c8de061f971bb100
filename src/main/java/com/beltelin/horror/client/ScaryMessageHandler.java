/*
 * Displays a numbered scary message and, on request, queues a delayed jump scare; handle adds
 * entries to a shared pending list, and clientTick counts each entry down once per tick, firing
 * the scare and dropping the entry when its count reaches zero.
 */
package com.beltelin.horror.client;

import com.beltelin.horror.events.ScaryMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class ScaryMessageHandler {
    private static final List<PendingScare> PENDING = new ArrayList<>();

    private ScaryMessageHandler() {
    }

    public static void handle(int messageIndex, boolean jumpScare, int scareDelayTicks) {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player nothing is shown and no scare is queued, so a request arriving
        // before the player exists is dropped.
        if (mc.f_91074_ == null) {
            return;
        }

        ScaryMessages.Entry entry = ScaryMessages.get(messageIndex);

        // Show the message both in chat and on the action bar.
        mc.f_91074_.m_5661_(entry.text(), false);
        mc.f_91074_.m_5661_(entry.text(), true);

        // A delay of zero or less means no scare at all, not an immediate one; several scares can
        // be pending at once, each with its own countdown.
        if (jumpScare && scareDelayTicks > 0) {
            PENDING.add(new PendingScare(scareDelayTicks));
        }
    }

    public static void clientTick() {
        if (PENDING.isEmpty()) {
            return;
        }

        // The explicit iterator allows removal while looping, which removing through the list
        // itself would not.
        Iterator<PendingScare> it = PENDING.iterator();
        while (it.hasNext()) {
            PendingScare scare = it.next();
            scare.ticksLeft--;

            // Example: a delay of 40 fires on the 40th clientTick after handle.
            if (scare.ticksLeft <= 0) {
                triggerJumpScare();
                it.remove();
            }
        }
    }

    private static void triggerJumpScare() {
        Minecraft mc = Minecraft.m_91087_();
        // Checked again because the player can be gone when the delay expires; clientTick still
        // removes the entry, so that scare is lost rather than retried.
        if (mc.f_91074_ == null) {
            return;
        }

        // Plays at the player's own coordinates with volume 2.5 and pitch 0.85, then flashes a red
        // marker on the action bar.
        mc.f_91073_.m_7785_(
                mc.f_91074_.m_20185_(),
                mc.f_91074_.m_20186_(),
                mc.f_91074_.m_20189_(),
                SoundEvents.f_215771_,
                SoundSource.HOSTILE,
                2.5f,
                0.85f,
                false
        );

        mc.f_91074_.m_5661_(Component.m_237113_("§c§l!!!"), true);
    }

    private static final class PendingScare {
        private int ticksLeft;

        private PendingScare(int ticksLeft) {
            this.ticksLeft = ticksLeft;
        }
    }
}
