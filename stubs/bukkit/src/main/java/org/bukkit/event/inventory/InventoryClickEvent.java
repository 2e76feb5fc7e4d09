// Stand-in for the Bukkit server API: a click on a raw slot of an open screen; raw slots past the
// screen's own are in the player's inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.rawSlot = rawSlot;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public Inventory getClickedInventory() {
        int top = getInventory().getSize();
        if (rawSlot < 0 || rawSlot >= top + getView().getBottomInventory().getSize()) {
            return null;
        }
        return rawSlot < top ? getInventory() : getView().getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        int top = getInventory().getSize();
        return clicked == null ? null : clicked.getItem(rawSlot < top ? rawSlot : rawSlot - top);
    }
}
