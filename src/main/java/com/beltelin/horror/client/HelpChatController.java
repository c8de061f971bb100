/*
 * Drives a scripted chat sequence one client tick at a time, and start() resets its state.
 * clientTick() walks a three-phase state machine: it opens a chat screen, reopens it with one more
 * letter of WORD each tick, then adds the full word, prefixed by the player's name in angle
 * brackets, through m_93785_ and waits 30 ticks. After TIMES rounds it turns itself off and sends
 * HelpChatCompletePacket to the server over ModNetwork.CHANNEL. stop() ends the sequence early.
 */
package com.beltelin.horror.client;

import com.beltelin.horror.network.HelpChatCompletePacket;
import com.beltelin.horror.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;

public final class HelpChatController {

    private enum Phase {
        OPEN,
        TYPING,
        PAUSE
    }

    private static final String WORD = "HELP";
    private static final int TIMES = 3;
    private static boolean active;
    /**
     * Rounds completed so far; PAUSE compares it with TIMES.
     */
    private static int helpWritten;
    private static int charIndex;
    private static int pauseTicks;
    private static Phase phase = Phase.OPEN;

    private HelpChatController() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void start() {
        active = true;
        helpWritten = 0;
        charIndex = 0;
        pauseTicks = 0;
        phase = Phase.OPEN;
    }

    public static void stop() {
        active = false;
        phase = Phase.OPEN;
        // Closes the screen so the chat opened by the sequence does not stay open after stopping.
        Minecraft.m_91087_().m_91152_(null);
    }

    public static void clientTick() {
        if (!active) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            // Nothing advances while this field is null, so the sequence picks up where it left
            // off.
            return;
        }

        switch (phase) {
            case OPEN -> {
                mc.m_91152_(new ChatScreen(""));
                phase = Phase.TYPING;
                charIndex = 0;
            }
            case TYPING -> {
                // reopen the chat with one more letter each tick
                charIndex++;
                // For HELP, charIndex 1..4 gives H, HE, HEL, HELP, and the min keeps substring
                // within bounds.
                String partial = WORD.substring(0, Math.min(charIndex, WORD.length()));
                mc.m_91152_(new ChatScreen(partial));
                // A round takes 1 OPEN tick, 4 TYPING ticks and 30 PAUSE ticks, so three rounds
                // finish 105 ticks after start().
                if (charIndex >= WORD.length()) {
                    mc.m_91152_(null);
                    mc.f_91065_.m_93076_().m_93785_(Component.m_237113_("<" + mc.f_91074_.m_7755_().getString() + "> " + WORD));
                    helpWritten++;
                    phase = Phase.PAUSE;
                    pauseTicks = 30;
                }
            }
            case PAUSE -> {
                pauseTicks--;
                if (pauseTicks <= 0) {
                    if (helpWritten >= TIMES) {
                        // active is cleared before the send, so each start() sends the packet at
                        // most once.
                        active = false;
                        ModNetwork.CHANNEL.sendToServer(new HelpChatCompletePacket());
                    } else {
                        phase = Phase.OPEN;
                    }
                }
            }
        }
    }
}
