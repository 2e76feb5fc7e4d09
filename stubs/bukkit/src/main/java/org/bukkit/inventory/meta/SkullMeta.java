// Stand-in for the Bukkit server API: the meta of a player head.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
}
