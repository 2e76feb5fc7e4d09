// Stand-in for the Bukkit server API: numbered slots of items; it counts its changes so that the
// console can show a screen again when it changed.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;
    private int changes;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    public int getChanges() {
        return changes;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
        changes++;
    }

    /** Puts each item into the first empty slot; what finds no room is returned by its index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int slot = 0;
            while (slot < items.length && items[slot] != null) {
                slot++;
            }
            if (slot == items.length) {
                left.put(i, add[i]);
            } else {
                setItem(slot, add[i]);
            }
        }
        return left;
    }
}
