// Stand-in for the Paper server: loads a plugin jar as a server does, then plays its players and
// console from typed lines (see the README), printing what they receive.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {
    private final Consumer<String> out;
    private final CommandSender console;
    private JavaPlugin plugin;

    public StandInServer(Consumer<String> out) {
        this.out = out;
        this.console = new CommandSender("CONSOLE", null, out);
        Bukkit.commands = new HashMap<>();
        Bukkit.players = new LinkedHashMap<>();
        Bukkit.pluginManager = new PluginManager();
    }

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        PrintStream stdout = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(stdout::println);
        server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), jar.getParentFile());
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    // Reads plugin.yml, registers its commands, makes the main class and enables it; its data
    // folder is <pluginsFolder>/<name>/.
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
        // Only each command's usage is read from plugin.yml; a Paper server also registers its
        // aliases and checks its declared permission before the executor runs, which this skips.
        commands.forEach((name, command) -> Bukkit.commands.put(name, new PluginCommand(command.get("usage"))));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    // Plays each line until "stop" or the end of input, then disables the plugin.
    public void run(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                handle(line);
            } catch (Exception e) {
                // A failing command prints error: with its message here, where a Bukkit server
                // logs it and tells the sender an internal error occurred.
                out.accept("error: " + e.getMessage());
            }
        }
        plugin.onDisable();
    }

    private void handle(String line) throws Exception {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> { }
            case "join" -> Bukkit.players.put(words[1], new Player(words[1],
                    Set.of(Arrays.copyOfRange(words, 2, words.length)), new Location(new World("world"), 0, 64, 0), out));
            case "move" -> {
                Player player = player(words[1]);
                Location from = player.location;
                Location to = new Location(words.length > 5 ? new World(words[5]) : from.getWorld(),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                Bukkit.pluginManager.callEvent(new PlayerMoveEvent(player, to));
                // the move holds unless a handler teleported the player
                if (player.location == from) {
                    player.location = to;
                }
            }
            case "quit" -> {
                Bukkit.pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                Bukkit.players.remove(words[1]);
            }
            case "tab" -> {
                // split with -1 keeps a trailing space as an empty last word
                String[] typed = line.stripLeading().split(" +", 3)[2].split(" ", -1);
                out.accept(words[1] + " tab: " + command(typed[0]).tabComplete(player(words[1]), typed[0].substring(1),
                        Arrays.copyOfRange(typed, 1, typed.length)));
            }
            default -> {
                CommandSender sender = words[0].startsWith("/") ? console : player(words[0]);
                int at = sender == console ? 0 : 1;
                command(words[at]).execute(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
            }
        }
    }

    private Player player(String name) {
        Player player = Bukkit.players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    private PluginCommand command(String typed) {
        // The lookup is exact, so /LetsFly is unknown here, while a Bukkit server lowercases the
        // typed label first.
        PluginCommand command = typed.startsWith("/") ? Bukkit.commands.get(typed.substring(1)) : null;
        if (command == null) {
            throw new IllegalArgumentException("unknown command " + typed);
        }
        return command;
    }
}
