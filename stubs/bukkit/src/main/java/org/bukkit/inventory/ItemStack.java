// Stand-in for the Bukkit server API: an item; its meta is the type that fits its material.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        if (meta == null) {
            meta = switch (type) {
                case PLAYER_HEAD -> new SkullMeta();
                case FILLED_MAP -> new MapMeta();
                default -> new ItemMeta();
            };
        }
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }
}
