/*
 * Registers a command that runs any horror event by name for the player who issues it, with tab
 * completion built from the event enum.
 */
package com.beltelin.horror;

import com.beltelin.horror.events.HorrorEventExecutor;
import com.beltelin.horror.events.HorrorEventType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ModCommands {

    private ModCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The source must pass m_6761_(2); the single-word argument is the event name, which
        // runEvent maps to a HorrorEventType.
        event.getDispatcher().register(
                Commands.m_82127_("brokenjavaevent")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("event", StringArgumentType.word())
                                .suggests((context, builder) -> suggestEvents(builder))
                                .executes(ctx -> runEvent(ctx.getSource(), StringArgumentType.getString(ctx, "event"))))
        );
    }

    /**
     * FINAL_EVENT is skipped in the loop and suggested by hand afterwards as "final_event", so it
     * is offered once; the other constants are offered lowercased.
     */
    private static CompletableFuture<Suggestions> suggestEvents(SuggestionsBuilder builder) {
        for (HorrorEventType type : HorrorEventType.values()) {
            if (type != HorrorEventType.FINAL_EVENT) {
                builder.suggest(type.name().toLowerCase(Locale.ROOT));
            }
        }
        builder.suggest("final_event");
        return builder.buildFuture();
    }

    private static int runEvent(CommandSourceStack source, String eventRaw) {
        ServerPlayer player;
        try {
            // Any exception from m_81375_ is reported as a non-player source and returns 0,
            // Brigadier's failure result.
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Команда только для игрока."));
            return 0;
        }

        HorrorEventType type;
        try {
            // Matching ignores case, so "final_event" and "Final_Event" both map to FINAL_EVENT; a
            // name with no matching constant throws IllegalArgumentException.
            type = HorrorEventType.valueOf(eventRaw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            source.m_81352_(Component.m_237113_("Неизвестный эвент: " + eventRaw));
            return 0;
        }

        // Runs the event directly, outside the scheduler's timer, music cooldown and seen-all
        // checks.
        HorrorEventExecutor.execute(player, type);
        source.m_288197_(() -> Component.m_237113_("Запущен эвент: " + type.name()), true);
        return 1;
    }
}
