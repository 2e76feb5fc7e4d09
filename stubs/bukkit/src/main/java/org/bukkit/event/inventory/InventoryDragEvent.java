// Stand-in for the Bukkit server API: a drag of items across an open screen.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryEvent {
    public InventoryDragEvent(InventoryView view) {
        super(view);
    }
}
