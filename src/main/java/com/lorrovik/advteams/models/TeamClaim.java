/*
 * Describes one claimed chunk: the owning team by name, the world name, the chunk coordinates,
 * three permission flags and a last-activity time. Equality and hashing use only the world and
 * coordinates, so two claims on the same chunk are equal whatever their team or settings. getTeam
 * and getChunk resolve live objects through the plugin and Bukkit on each call.
 */
package com.lorrovik.advteams.models;

import com.lorrovik.advteams.AdvancedTeams;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;

public class TeamClaim {
    private final AdvancedTeams plugin;
    /**
     * This field is not final, so a team rename can re-point the claim through setTeamName.
     */
    private String teamName;
    private final String world;
    private final int x;
    private final int z;
    private boolean blockBreakingAllowed;
    private boolean mobInteractionAllowed;
    private boolean doorAccessAllowed;
    /**
     * Set at construction and reset only by updateActivity. ClaimManager does not save it, so
     * every load starts it at the load time.
     */
    private long lastActivity;

    public TeamClaim(AdvancedTeams plugin, String teamName, String world, int x, int z) {
        this.plugin = plugin;
        this.teamName = teamName;
        this.world = world;
        this.x = x;
        this.z = z;

        // All claim settings start disabled
        this.blockBreakingAllowed = false;
        this.mobInteractionAllowed = false;
        this.doorAccessAllowed = false;

        this.lastActivity = System.currentTimeMillis();
    }

    public TeamClaim(AdvancedTeams plugin, String teamName, Chunk chunk) {
        // Keeps only the world name and chunk coordinates, not the Chunk itself.
        this(plugin, teamName, chunk.getWorld().getName(), chunk.getX(), chunk.getZ());
    }

    public TeamClaim(AdvancedTeams plugin, Team team, Chunk chunk) {
        this(plugin, team.getName(), chunk);
    }

    // Getters
    public String getTeamName() {
        return teamName;
    }
    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
    public String getWorldName() {
        return world;
    }
    public int getChunkX() {
        return x;
    }
    public int getChunkZ() {
        return z;
    }

    public Chunk getChunk() {
        // The named world must be loaded, because Bukkit.getWorld returns null otherwise.
        return Bukkit.getWorld(world).getChunkAt(x, z);
    }

    public Team getTeam() {
        // Resolves the team by the stored name, so the result follows any rename applied through
        // setTeamName.
        return plugin.getTeamManager().getTeam(teamName);
    }

    public long getLastActivity() {
        return lastActivity;
    }

    public void updateActivity() {
        this.lastActivity = System.currentTimeMillis();
    }

    // Settings getters/setters
    public boolean isBlockBreakingAllowed() {
        return blockBreakingAllowed;
    }
    public void setBlockBreakingAllowed(boolean allowed) {
        this.blockBreakingAllowed = allowed;
    }
    public boolean isMobInteractionAllowed() {
        return mobInteractionAllowed;
    }
    public void setMobInteractionAllowed(boolean allowed) {
        this.mobInteractionAllowed = allowed;
    }
    public boolean isDoorAccessAllowed() {
        return doorAccessAllowed;
    }
    public void setDoorAccessAllowed(boolean allowed) {
        this.doorAccessAllowed = allowed;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TeamClaim)) return false;
        TeamClaim other = (TeamClaim) obj;
        return this.world.equals(other.world) && this.x == other.x && this.z == other.z;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal claims hash alike. For world hash h and chunk
        // (2,3) the result is h + 62 + 51.
        return world.hashCode() + x * 31 + z * 17;
    }
}
