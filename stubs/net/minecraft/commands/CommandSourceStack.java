// Stand-in for the host (Minecraft 1.20.1): who runs a command (a player or the console) and at which
// permission level; its answers are printed "[command] …" and kept.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    private final List<String> answers = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void m_81352_(Component message) {
        answer(message.getString());
    }

    /**
     * broadcastToOps is ignored; the real method also tells other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        answer(message.get().getString());
    }

    public void answer(String text) {
        answers.add(text);
        System.out.println("[command] " + text);
    }
}
