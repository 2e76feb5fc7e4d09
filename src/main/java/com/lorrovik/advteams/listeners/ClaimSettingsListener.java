/*
 * Enforces the three per-claim flags and guards the claim settings menu. Each protection handler
 * looks up the claim in the chunk of the affected block or entity and lets members of the owning
 * team through. Otherwise it cancels the event with a message when the relevant flag is off;
 * events outside any claim are left alone. The inventory handlers cancel clicks and drags in a
 * view titled "Claim Settings" and hand clicks to the ClaimSettingsGUI that owns the inventory.
 */
package com.lorrovik.advteams.listeners;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.gui.ClaimSettingsGUI;
import com.lorrovik.advteams.models.TeamClaim;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class ClaimSettingsListener implements Listener {
    private final AdvancedTeams plugin;

    public ClaimSettingsListener(AdvancedTeams plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        TeamClaim claim = plugin.getClaimManager().getClaimAt(event.getBlock().getChunk());
        
        if (claim != null) {
            // Membership is checked before the flag, so the owning team's members pass every
            // handler here whatever the settings are.
            if (claim.getTeam().isMember(player.getUniqueId())) return;
            
            if (!claim.isBlockBreakingAllowed()) {
                event.setCancelled(true);
                plugin.getMessageUtils().sendMessage(player, "claims.protection.no-break");
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        TeamClaim claim = plugin.getClaimManager().getClaimAt(event.getBlock().getChunk());
        
        if (claim != null) {
            if (claim.getTeam().isMember(player.getUniqueId())) return;
            
            // Placement uses the block-breaking flag, so one toggle in the menu governs both
            // breaking and placing.
            if (!claim.isBlockBreakingAllowed()) {
                event.setCancelled(true);
                plugin.getMessageUtils().sendMessage(player, "claims.protection.no-place");
            }
        }
    }

    @EventHandler
    public void onEntityInteract(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        TeamClaim claim = plugin.getClaimManager().getClaimAt(
            event.getRightClicked().getLocation().getChunk());
        
        if (claim != null) {
            if (claim.getTeam().isMember(player.getUniqueId())) return;
            
            // Only right clicks on villagers and wandering traders are blocked; other entities can
            // still be interacted with while the flag is off.
            if (!claim.isMobInteractionAllowed() && 
                (event.getRightClicked().getType() == EntityType.VILLAGER || 
                 event.getRightClicked().getType() == EntityType.WANDERING_TRADER)) {
                event.setCancelled(true);
                plugin.getMessageUtils().sendMessage(player, "claims.protection.no-mob-interact");
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        // Only damage whose direct damager is a player is checked; any other damager passes
        // through.
        if (!(event.getDamager() instanceof Player)) return;
        
        Player player = (Player) event.getDamager();
        TeamClaim claim = plugin.getClaimManager().getClaimAt(event.getEntity().getLocation().getChunk());
        
        if (claim != null) {
            if (claim.getTeam().isMember(player.getUniqueId())) return;
            
            // Here the mob interaction flag covers damage to every entity type inside the claim,
            // not just traders.
            if (!claim.isMobInteractionAllowed()) {
                event.setCancelled(true);
                plugin.getMessageUtils().sendMessage(player, "claims.protection.no-mob-damage");
            }
        }
    }

    @EventHandler
    public void onDoorInteract(PlayerInteractEvent event) {
        // Clicks on air carry no block and no chunk to look up, so they are ignored.
        if (event.getClickedBlock() == null) return;
        
        Player player = event.getPlayer();
        TeamClaim claim = plugin.getClaimManager().getClaimAt(event.getClickedBlock().getChunk());
        
        if (claim != null) {
            if (claim.getTeam().isMember(player.getUniqueId())) return;
            
            if (!claim.isDoorAccessAllowed()) {
                // The door flag also covers the listed containers; block types not listed fall
                // through the switch and are allowed. The action is not checked, so left and right
                // clicks on these blocks are treated alike.
                switch (event.getClickedBlock().getType()) {
                    case CHEST, TRAPPED_CHEST, BARREL, FURNACE, BLAST_FURNACE, SMOKER, 
                         DISPENSER, DROPPER, HOPPER, SHULKER_BOX, ACACIA_DOOR, BIRCH_DOOR, 
                         DARK_OAK_DOOR, JUNGLE_DOOR, OAK_DOOR, SPRUCE_DOOR, IRON_DOOR,
                         ACACIA_TRAPDOOR, BIRCH_TRAPDOOR, DARK_OAK_TRAPDOOR, JUNGLE_TRAPDOOR,
                         OAK_TRAPDOOR, SPRUCE_TRAPDOOR, IRON_TRAPDOOR -> {
                        event.setCancelled(true);
                        plugin.getMessageUtils().sendMessage(player, "claims.protection.no-door-access");
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getView().getTitle().equals("Claim Settings")) {
            // Cancelling first stops items from being taken from or put into the menu, even on
            // clicks that hit no toggle.
            event.setCancelled(true);
            
            // A null clicked inventory means the click landed outside both inventories, so there
            // is nothing to handle.
            if (event.getClickedInventory() == null) {
                return;
            }

            if (event.getCurrentItem() != null) {
                // Get the ClaimSettingsGUI instance from the inventory holder
                Inventory inventory = event.getInventory();
                // The title match could also catch another inventory with the same name; the
                // holder check passes only real ClaimSettingsGUI menus on to handleClick.
                if (inventory.getHolder() instanceof ClaimSettingsGUI) {
                    ClaimSettingsGUI gui = (ClaimSettingsGUI) inventory.getHolder();
                    // Raw slot keeps clicks in the player's own inventory from matching the toggles
                    gui.handleClick(event.getRawSlot());
                }
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // Drags are cancelled as well, because a drag across slots raises this event and not a
        // click.
        if (event.getView().getTitle().equals("Claim Settings")) {
            event.setCancelled(true);
        }
    }
}
