/*
 * Builds a read-only 27-slot menu showing how many claims a team owns, as a single beacon in the
 * centre slot 13 whose lore holds the count from the claim manager. The count is read once in the
 * constructor, so an open menu keeps its number when claims change, and a fresh instance is needed
 * to show a new one.
 */
package com.lorrovik.advteams.gui;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ClaimStatsGUI implements InventoryHolder {
    private final AdvancedTeams plugin;
    private final Inventory inventory;
    private final Team team;

    public ClaimStatsGUI(AdvancedTeams plugin, Team team) {
        this.plugin = plugin;
        this.team = team;
        this.inventory = Bukkit.createInventory(this, 27, "Claim Statistics");
        initializeItems();
    }

    /**
     * Only slot 13 is filled; the other 26 slots stay empty, unlike the settings menus, which pad
     * with glass panes.
     */
    private void initializeItems() {
        // Total Claims
        ItemStack totalClaims = new ItemStack(Material.BEACON);
        ItemMeta totalClaimsMeta = totalClaims.getItemMeta();
        totalClaimsMeta.setDisplayName("§6Total Claims");
        List<String> totalClaimsLore = new ArrayList<>();
        totalClaimsLore.add("§7Current Claims: §e" + plugin.getClaimManager().getTeamClaimCount(team));
        totalClaimsMeta.setLore(totalClaimsLore);
        totalClaims.setItemMeta(totalClaimsMeta);
        inventory.setItem(13, totalClaims);
    }

    public void open(Player player) {
        player.openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
