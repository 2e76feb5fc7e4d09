// Stand-in for the Bukkit server API: the 36 slots that a player carries.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    public PlayerInventory(Player player) {
        super(player::getInventory, 36, player.getName());
    }
}
