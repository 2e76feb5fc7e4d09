// Stand-in for the Bukkit server API: an online player; what the player is sent is printed with
// the player's name in front.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final UUID id;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean op;
    private boolean online = true;
    private InventoryView openInventory;

    public Player(Server server, String name, UUID id, Location location) {
        super(EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** Answers from the defaults that the plugins declare; an undeclared permission is for ops. */
    @Override
    public boolean hasPermission(String permission) {
        String value = server.getPluginManager().getPermissionDefault(permission);
        return switch (value == null ? "op" : value.toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void teleport(Location location) {
        // This always moves the player, while Bukkit's teleport fires an event and returns whether
        // it worked.
        this.location = location.clone();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
        return openInventory;
    }

    /** The open screen, or null when the player has none open. */
    public InventoryView getOpenInventory() {
        // Bukkit never gives null here but the player's own inventory view.
        return openInventory;
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX,
                              double offsetY, double offsetZ, double extra) {
        // Count, offsets and extra are ignored; only the particle and position are printed.
        server.print("[" + name + "] particle " + particle + " " + location.getX() + " " + location.getY()
                + " " + location.getZ());
    }
}
