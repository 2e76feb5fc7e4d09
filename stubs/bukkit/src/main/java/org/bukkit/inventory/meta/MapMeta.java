// Stand-in for the Bukkit server API: the meta of a filled map, which names its map view.
package org.bukkit.inventory.meta;

import org.bukkit.map.MapView;

public class MapMeta extends ItemMeta {
    private MapView view;

    public MapView getMapView() {
        return view;
    }

    public void setMapView(MapView map) {
        this.view = map;
    }
}
