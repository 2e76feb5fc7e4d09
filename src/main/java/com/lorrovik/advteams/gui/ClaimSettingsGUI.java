/*
 * Shows a 27-slot chest menu for one team claim with three toggles: block breaking in slot 11, mob
 * interaction in 13 and door access in 15. Each toggle is green wool when allowed and red when
 * not. The GUI is its own InventoryHolder, so a click listener can recover it from the open
 * inventory and pass the raw slot to handleClick. Each click flips the matching flag on the shared
 * TeamClaim, saves all claims through the claim manager and redraws the items in place.
 */
package com.lorrovik.advteams.gui;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.TeamClaim;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ClaimSettingsGUI implements InventoryHolder {
    private final AdvancedTeams plugin;
    private final Player player;
    private final TeamClaim claim;
    private final Inventory inventory;

    public ClaimSettingsGUI(AdvancedTeams plugin, Player player, TeamClaim claim) {
        this.plugin = plugin;
        this.player = player;
        this.claim = claim;
        // The title must stay exactly "Claim Settings", because ClaimSettingsListener matches
        // click and drag events by this string before cancelling them.
        this.inventory = Bukkit.createInventory(this, 27, "Claim Settings");
        initializeItems();
    }

    /**
     * Rebuilds the items from the claim's current flags; it runs from the constructor and again
     * after each click, so icon and lore follow the stored state.
     */
    private void initializeItems() {
        // Block Breaking Toggle
        ItemStack blockBreaking = new ItemStack(claim.isBlockBreakingAllowed() ? 
            Material.GREEN_WOOL : Material.RED_WOOL);
        ItemMeta blockBreakingMeta = blockBreaking.getItemMeta();
        blockBreakingMeta.setDisplayName("§6Block Breaking");
        
        List<String> blockBreakingLore = new ArrayList<>();
        blockBreakingLore.add("§7Current: §f" + (claim.isBlockBreakingAllowed() ? "Enabled" : "Disabled"));
        blockBreakingMeta.setLore(blockBreakingLore);
        blockBreaking.setItemMeta(blockBreakingMeta);
        inventory.setItem(11, blockBreaking);

        // Mob Interaction Toggle
        ItemStack mobInteraction = new ItemStack(claim.isMobInteractionAllowed() ? 
            Material.GREEN_WOOL : Material.RED_WOOL);
        ItemMeta mobInteractionMeta = mobInteraction.getItemMeta();
        mobInteractionMeta.setDisplayName("§6Mob Interaction");
        
        List<String> mobInteractionLore = new ArrayList<>();
        mobInteractionLore.add("§7Current: §f" + (claim.isMobInteractionAllowed() ? "Enabled" : "Disabled"));
        mobInteractionMeta.setLore(mobInteractionLore);
        mobInteraction.setItemMeta(mobInteractionMeta);
        inventory.setItem(13, mobInteraction);

        // Door Access Toggle
        ItemStack doorAccess = new ItemStack(claim.isDoorAccessAllowed() ? 
            Material.GREEN_WOOL : Material.RED_WOOL);
        ItemMeta doorAccessMeta = doorAccess.getItemMeta();
        doorAccessMeta.setDisplayName("§6Door Access");
        
        List<String> doorAccessLore = new ArrayList<>();
        doorAccessLore.add("§7Current: §f" + (claim.isDoorAccessAllowed() ? "Enabled" : "Disabled"));
        doorAccessMeta.setLore(doorAccessLore);
        doorAccess.setItemMeta(doorAccessMeta);
        inventory.setItem(15, doorAccess);

        // Fill empty slots with black stained glass pane
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);

        // Only null slots get the pane, so slots 11, 13 and 15 keep their toggles; on a redraw the
        // panes placed earlier are no longer null and are left as they are.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        player.openInventory(inventory);
    }

    /**
     * Expects a raw slot of the top inventory; a slot that matches no case changes nothing, but
     * the claims are still saved and the items rebuilt.
     */
    public void handleClick(int slot) {
        switch (slot) {
            case 11 -> claim.setBlockBreakingAllowed(!claim.isBlockBreakingAllowed());
            case 13 -> claim.setMobInteractionAllowed(!claim.isMobInteractionAllowed());
            case 15 -> claim.setDoorAccessAllowed(!claim.isDoorAccessAllowed());
        }
        plugin.getClaimManager().saveClaims();
        // Redrawing writes into the inventory object that is already open, so the viewer sees the
        // new wool colour without the menu being reopened.
        initializeItems();
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
