// Stand-in for the Bukkit server API: a world, which makes a new Chunk object for each lookup.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Chunk getChunkAt(int x, int z) {
        return new Chunk(this, x, z);
    }
}
