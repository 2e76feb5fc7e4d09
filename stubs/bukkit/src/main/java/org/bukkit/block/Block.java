// Stand-in for the Bukkit server API: one block of a world.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private final Material type;

    public Block(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public Chunk getChunk() {
        return location.getChunk();
    }

    public Material getType() {
        return type;
    }
}
