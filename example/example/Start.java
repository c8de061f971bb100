// The start: does the host's part (Forge and Minecraft cannot run here) through the stand-in in stubs/.
// Starts the integrated server and client, loads the mod as Forge does, joins one player, then takes each
// argument in turn: a number runs that many ticks, anything else is a command line run as that player.
package example;

import com.beltelin.horror.BeltelinHorrorMod;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class Start {
    private Start() {
    }

    /**
     * An all-digit argument is a tick count. The words between tick counts are joined with single
     * spaces into one command, and that command runs before the ticks.
     */
    public static void main(String[] args) throws Exception {
        FMLJavaModLoadingContext.loadMod(BeltelinHorrorMod.class);
        MinecraftServer server = MinecraftServer.start();
        ServerPlayer player = server.join("Steve");
        // With no arguments, 6000 ticks run and no command is sent.
        String[] steps = args.length == 0 ? new String[]{"6000"} : args;
        StringBuilder command = new StringBuilder();
        for (String step : steps) {
            if (step.matches("\\d+")) {
                runCommand(server, player, command);
                // An all-digit argument beyond int range makes parseInt throw
                // NumberFormatException.
                server.run(Integer.parseInt(step));
            } else {
                command.append(command.length() == 0 ? "" : " ").append(step);
            }
        }
        // Words after the last tick count still run as a command, with no ticks after them.
        runCommand(server, player, command);
        server.stop();
    }

    private static void runCommand(MinecraftServer server, ServerPlayer player, StringBuilder command) {
        if (command.length() > 0) {
            System.out.println("> /" + command);
            server.runCommand(player, 4, command.toString());
            System.out.printf("[position] %.1f %.1f %.1f%n", player.m_20185_(), player.m_20186_(), player.m_20189_());
            // Clearing lets the same builder gather the next command. An empty builder prints and
            // sends nothing.
            command.setLength(0);
        }
    }
}
