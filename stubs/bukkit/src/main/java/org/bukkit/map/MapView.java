// Stand-in for the Bukkit server API: a map and the renderers that draw it.
package org.bukkit.map;

import java.util.ArrayList;
import java.util.List;

public class MapView {
    private final int id;
    private final List<MapRenderer> renderers = new ArrayList<>();

    public MapView(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** A copy, as on the server: changing it changes no renderer of the map. */
    public List<MapRenderer> getRenderers() {
        return new ArrayList<>(renderers);
    }

    public void addRenderer(MapRenderer renderer) {
        renderers.add(renderer);
    }

    public boolean removeRenderer(MapRenderer renderer) {
        return renderers.remove(renderer);
    }
}
