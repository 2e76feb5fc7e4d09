// Stand-in for the Bukkit server API: the entity types that the console can use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, VILLAGER, WANDERING_TRADER, COW
}
