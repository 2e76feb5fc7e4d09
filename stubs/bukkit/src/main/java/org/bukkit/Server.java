// Stand-in for the Bukkit server API: the server's state (worlds, players, commands, plugins,
// scheduler) and where everything it shows is printed.
package org.bukkit;

import java.awt.Color;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            // The console passes every check here, while Bukkit's console, though an op, fails
            // permissions declared with default false.
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private int nextMapId;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public void print(String line) {
        out.println(line);
    }

    public File getWorldContainer() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** Offline mode: the UUID comes from the name alone, so it is the same after a restart. */
    public Player join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(this, name, id, new Location(world, 0, 64, 0));
        players.put(name.toLowerCase(), player);
        names.put(id, name);
        print("[server] " + name + " joined the game");
        return player;
    }

    public void quit(Player player) {
        players.remove(player.getName().toLowerCase());
        player.setOnline(false);
        print("[server] " + player.getName() + " left the game");
    }

    /**
     * Only an exact name, in any case, is found here; Bukkit also matches a name that starts with
     * the given text.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * The live map view is handed out, while Bukkit's online list cannot be changed.
     */
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /** An offline player's name is known once the player has joined since the server started. */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        return online != null ? online : new OfflinePlayer() {
            @Override
            public String getName() {
                return names.get(id);
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }
        };
    }

    /** A new map has the server's own renderer, which here paints the whole map as plain ground. */
    public MapView createMap(World world) {
        MapView view = new MapView(nextMapId++);
        view.addRenderer(new MapRenderer() {
            @Override
            public void render(MapView map, MapCanvas canvas, Player player) {
                for (int x = 0; x < 128; x++) {
                    for (int y = 0; y < 128; y++) {
                        canvas.setPixelColor(x, y, Color.LIGHT_GRAY);
                    }
                }
            }
        });
        return view;
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Runs a command line without its slash; false when no plugin declared the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            print("[server] Unknown command: /" + words[0]);
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        try {
            // A false return is ignored here, where Bukkit then sends the usage message; a thrown
            // exception is printed and swallowed, where Bukkit rethrows it as CommandException.
            command.getExecutor().onCommand(sender, command, words[0], args);
        } catch (RuntimeException e) {
            print("[server] Error while running /" + commandLine.trim() + ": " + e);
            e.printStackTrace();
        }
        return true;
    }
}
