// Stand-in for the Bukkit server: a plain console server. From the folder it starts in it loads
// each plugins/*.jar, enables it and runs one console line at a time from standard input (see the
// README for the lines); `stop` or the end of input disables the plugins.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;

public class Console {
    private final Server server;
    private final Map<Player, Integer> shownChanges = new HashMap<>();
    private final Map<Player, Inventory> shownInventory = new HashMap<>();

    /** Starts a server in the folder, loads the plugin that each class loader holds and enables them. */
    public Console(File folder, PrintStream out, List<ClassLoader> plugins) throws Exception {
        server = new Server(folder, out);
        for (ClassLoader loader : plugins) {
            server.getPluginManager().loadPlugin(loader);
        }
        server.getPluginManager().enablePlugins();
    }

    public static void main(String[] args) throws Exception {
        List<ClassLoader> plugins = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            plugins.add(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        Console console = new Console(new File("."), System.out, plugins);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && console.handle(line)) {
            // each line is run by handle
        }
        console.stop();
    }

    public void stop() {
        server.getPluginManager().disablePlugins();
    }

    /** Runs one console line; false for `stop`. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    return false;
                }
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(player(words[1]));
                case "op" -> player(words[1]).setOp(true);
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        server.getScheduler().tick();
                    }
                }
                case "as" -> act(player(words[1]), words, line);
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("unknown console line");
                    }
                    server.dispatchCommand(server.getConsoleSender(), line.trim().substring(1));
                }
            }
        } catch (RuntimeException | IOException e) {
            server.print("[server] Cannot run '" + line.trim() + "': " + e.getMessage());
        }
        showChangedInventories();
        return true;
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void act(Player player, String[] words, String line) throws IOException {
        if (words[2].startsWith("/")) {
            server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (words[2]) {
            case "move" -> {
                Location to = at(player, words, 3);
                call(new PlayerMoveEvent(player, player.getLocation(), to));
                // The player is moved even when a listener cancels the event, while on a Bukkit
                // server a cancelled move leaves the player at the old location.
                player.teleport(to);
            }
            // The block is always stone, and no world changes whether or not the event is
            // cancelled, while a server reports the real block and undoes a cancelled break or
            // place.
            case "break" -> call(new BlockBreakEvent(new Block(at(player, words, 3), Material.STONE), player));
            case "place" -> call(new BlockPlaceEvent(new Block(at(player, words, 3), Material.STONE), player));
            case "use" -> call(new PlayerInteractEvent(player,
                    new Block(at(player, words, 3), Material.valueOf(words[6].toUpperCase()))));
            case "interact" -> call(new PlayerInteractEntityEvent(player,
                    new Entity(EntityType.valueOf(words[3].toUpperCase()), at(player, words, 4))));
            case "hit" -> call(new EntityDamageByEntityEvent(player,
                    new Entity(EntityType.valueOf(words[3].toUpperCase()), at(player, words, 4))));
            case "click" -> call(new InventoryClickEvent(openView(player), Integer.parseInt(words[3])));
            case "drag" -> call(new InventoryDragEvent(openView(player)));
            case "papi" -> server.print("[papi] " + ChatColor.stripColor(PlaceholderAPI.setPlaceholders(player,
                    line.substring(line.indexOf("papi") + 4).trim())));
            case "render" -> render(player, words[3]);
            default -> throw new IllegalArgumentException("unknown action " + words[2]);
        }
    }

    private Location at(Player player, String[] words, int from) {
        return new Location(player.getWorld(), Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]));
    }

    private InventoryView openView(Player player) {
        if (player.getOpenInventory() == null) {
            throw new IllegalArgumentException(player.getName() + " has no screen open");
        }
        return player.getOpenInventory();
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print("[server] " + event.getEventName() + " was cancelled");
        }
    }

    /** Renders the first filled map that the player carries, through its renderers, to a PNG file. */
    private void render(Player player, String fileName) throws IOException {
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item != null && item.getType() == Material.FILLED_MAP) {
                MapMeta meta = (MapMeta) item.getItemMeta();
                // Each render starts from a new transparent canvas and keeps nothing from the last
                // one, whereas a server keeps a canvas per player and map between renders.
                MapCanvas canvas = new MapCanvas();
                for (MapRenderer renderer : meta.getMapView().getRenderers()) {
                    renderer.render(meta.getMapView(), canvas, player);
                }
                File file = new File(server.getWorldContainer(), fileName);
                ImageIO.write(canvas.getImage(), "png", file);
                server.print("[server] Rendered map " + meta.getMapView().getId() + " to " + fileName);
                return;
            }
        }
        throw new IllegalArgumentException(player.getName() + " carries no filled map");
    }

    /** Prints each open screen that was opened or changed since it was last shown. */
    private void showChangedInventories() {
        for (Player player : server.getOnlinePlayers()) {
            InventoryView view = player.getOpenInventory();
            if (view == null || (shownInventory.get(player) == view.getTopInventory()
                    && shownChanges.get(player) == view.getTopInventory().getChanges())) {
                continue;
            }
            Inventory inventory = view.getTopInventory();
            shownInventory.put(player, inventory);
            shownChanges.put(player, inventory.getChanges());
            server.print("[" + player.getName() + "] screen \"" + ChatColor.stripColor(view.getTitle()) + "\"");
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item != null) {
                    ItemMeta meta = item.getItemMeta();
                    server.print("[" + player.getName() + "]   " + slot + " " + item.getType() + " \""
                            + ChatColor.stripColor(meta.getDisplayName()) + "\""
                            + (meta.getLore() == null ? "" : " " + ChatColor.stripColor(String.join(" | ", meta.getLore()))));
                }
            }
        }
    }
}
