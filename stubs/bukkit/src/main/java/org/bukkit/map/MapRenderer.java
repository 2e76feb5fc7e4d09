// Stand-in for the Bukkit server API: draws a map for the player who holds it.
package org.bukkit.map;

import org.bukkit.entity.Player;

public abstract class MapRenderer {
    public abstract void render(MapView map, MapCanvas canvas, Player player);
}
