// Stand-in for Paper's API: the server's static entry point. The stand-in server fills its fields.
package org.bukkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    public static Map<String, PluginCommand> commands = new HashMap<>();
    public static Map<String, Player> players = new LinkedHashMap<>();
    public static PluginManager pluginManager = new PluginManager();

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void broadcast(Component message, String permission) {
        for (Player player : players.values()) {
            if (player.hasPermission(permission)) {
                // Only a TextComponent's own text is sent, unlike Paper's full component; other
                // kinds fail the cast.
                player.sendMessage(((TextComponent) message).content());
            }
        }
    }
}
