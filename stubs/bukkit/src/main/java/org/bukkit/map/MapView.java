// Stand-in for the Bukkit server API: a map and the renderers that draw it.
package org.bukkit.map;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

public class MapView {
    private final int id;
    private final World world;
    private final List<MapRenderer> renderers = new ArrayList<>();

    public MapView(int id, World world) {
        this.id = id;
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public World getWorld() {
        return world;
    }

    public List<MapRenderer> getRenderers() {
        return renderers;
    }

    public void addRenderer(MapRenderer renderer) {
        renderers.add(renderer);
    }
}
