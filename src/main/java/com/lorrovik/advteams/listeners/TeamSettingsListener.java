package com.lorrovik.advteams.listeners;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.gui.ClaimStatsGUI;
import com.lorrovik.advteams.gui.TeamSettingsGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Keeps items in the team settings and claim statistics screens in place. The settings title
 * carries the team name, so the screens are told apart by their holder, not by title.
 */
public class TeamSettingsListener implements Listener {
    private final AdvancedTeams plugin;

    public TeamSettingsListener(AdvancedTeams plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryHolder holder = event.getInventory().getHolder();
        if (holder instanceof ClaimStatsGUI) {
            event.setCancelled(true);
        } else if (holder instanceof TeamSettingsGUI) {
            event.setCancelled(true);

            if (event.getClickedInventory() != null && event.getCurrentItem() != null) {
                // Raw slot keeps clicks in the player's own inventory from matching the toggle
                ((TeamSettingsGUI) holder).handleClick(event.getRawSlot());
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (event.getInventory().getHolder() instanceof TeamSettingsGUI) {
            event.setCancelled(true);
        }
    }
}
