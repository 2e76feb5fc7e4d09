/*
 * Presents a team's settings as a 27-slot menu with glass panes in the unused slots. Slot 11 holds
 * a privacy toggle, slot 13 a player head listing online members with their roles, and slot 15 a
 * book of team facts. All visible text goes through MessageUtils keys with placeholder name and
 * value pairs. handleClick lets only the team's leader or a manager flip privacy, then sends a
 * confirmation, saves all teams through the team manager and redraws the items.
 */
package com.lorrovik.advteams.gui;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;
import com.lorrovik.advteams.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class TeamSettingsGUI implements InventoryHolder {
    private final AdvancedTeams plugin;
    private final Player player;
    private final Team team;
    private final MessageUtils messageUtils;
    private final Inventory inventory;

    public TeamSettingsGUI(AdvancedTeams plugin, Player player, Team team) {
        this.plugin = plugin;
        this.player = player;
        this.team = team;
        this.messageUtils = plugin.getMessageUtils();
        // The title comes from gui.settings-title with the team name filled in, so it differs from
        // team to team.
        this.inventory = Bukkit.createInventory(this, 27, 
            messageUtils.getFormattedMessage("gui.settings-title", "team", team.getName()));
        initializeItems();
    }

    private void initializeItems() {
        // Privacy Toggle
        ItemStack privacyToggle = new ItemStack(team.isPrivate() ? Material.RED_WOOL : Material.GREEN_WOOL);
        ItemMeta privacyMeta = privacyToggle.getItemMeta();
        privacyMeta.setDisplayName(messageUtils.getFormattedMessage("gui.privacy-toggle"));
        List<String> privacyLore = new ArrayList<>();
        privacyLore.add(messageUtils.getFormattedMessage("gui.current-privacy", 
            "privacy", team.isPrivate() ? "Private" : "Public"));
        privacyMeta.setLore(privacyLore);
        privacyToggle.setItemMeta(privacyMeta);
        inventory.setItem(11, privacyToggle);

        // Member List
        ItemStack memberList = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta memberMeta = (SkullMeta) memberList.getItemMeta();
        memberMeta.setDisplayName(messageUtils.getFormattedMessage("gui.members-page"));
        List<String> memberLore = new ArrayList<>();
        // Bukkit.getPlayer returns null for offline players, so only online members appear in this
        // lore, while the member count in the book below counts all of them.
        team.getMembers().forEach(uuid -> {
            Player member = Bukkit.getPlayer(uuid);
            if (member != null) {
                // Leader is tested before manager, so a player who passes both checks is shown as
                // Leader.
                String role = team.isLeader(uuid) ? "Leader" : 
                             team.isManager(uuid) ? "Manager" : "Member";
                memberLore.add(messageUtils.getFormattedMessage("gui.member-format", 
                    "player", member.getName(), 
                    "role", role));
            }
        });
        memberMeta.setLore(memberLore);
        memberList.setItemMeta(memberMeta);
        inventory.setItem(13, memberList);

        // Team Info
        ItemStack info = new ItemStack(Material.BOOK);
        ItemMeta infoMeta = info.getItemMeta();
        infoMeta.setDisplayName(messageUtils.getFormattedMessage("gui.team-info"));
        List<String> infoLore = new ArrayList<>();
        infoLore.add(messageUtils.getFormattedMessage("gui.team-name", "team", team.getName()));
        infoLore.add(messageUtils.getFormattedMessage("gui.team-privacy", 
            "privacy", team.isPrivate() ? "Private" : "Public"));
        infoLore.add(messageUtils.getFormattedMessage("gui.member-count", 
            "count", String.valueOf(team.getMembers().size())));
        infoMeta.setLore(infoLore);
        info.setItemMeta(infoMeta);
        inventory.setItem(15, info);

        // Fill empty slots with black stained glass pane
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);

        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    /**
     * Only slot 11 has an action; clicks anywhere else do nothing, with no save and no redraw.
     */
    public void handleClick(int slot) {
        switch (slot) {
            case 11 -> {
                // Permission is checked against the player stored when this menu was built.
                if (!team.isLeader(player.getUniqueId()) && !team.isManager(player.getUniqueId())) {
                    messageUtils.sendMessage(player, "permissions.not-manager");
                    return;
                }
                team.setPrivate(!team.isPrivate());
                // The key is chosen after the toggle, so it reports the new state: for a team that
                // was public, the flag becomes true and settings.privacy-private is sent.
                messageUtils.sendMessage(player, 
                    team.isPrivate() ? "settings.privacy-private" : "settings.privacy-public");
                plugin.getTeamManager().saveTeams();
                initializeItems(); // Refresh items
            }
        }
    }

    public void open() {
        player.openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
