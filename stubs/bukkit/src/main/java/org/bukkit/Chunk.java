// Stand-in for the Bukkit server API: a 16x16 column of blocks, equal to any other for the same
// world and chunk x/z.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public Block getBlock(int x, int y, int z) {
        return new Block(new Location(world, this.x * 16 + x, y, this.z * 16 + z), Material.AIR);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Chunk other && other.world == world && other.x == x && other.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, z);
    }
}
