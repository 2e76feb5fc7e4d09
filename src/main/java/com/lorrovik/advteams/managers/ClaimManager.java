/*
 * Holds every claim in memory, keyed by chunk, and mirrors that map to claims.yml in the plugin
 * data folder. The constructor copies the bundled file if it is absent, then loads it.
 * createClaim, deleteClaim and removeAllTeamClaims change the map and then rewrite the whole file
 * through saveClaims. Lookups such as getClaimAt and getTeamClaimCount read only the map, and
 * ownership is always compared by team name text.
 */
package com.lorrovik.advteams.managers;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;
import com.lorrovik.advteams.models.TeamClaim;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ClaimManager {
    private final AdvancedTeams plugin;
    /**
     * Keys are world name, chunk x and chunk z joined by commas, for example "world,3,-2". Loaded
     * entries reuse the YAML key as they find it, so keys in the file must follow this format for
     * getClaimAt to find them.
     */
    private final Map<String, TeamClaim> claims;
    private final File claimsFile;
    private final FileConfiguration claimsConfig;

    public ClaimManager(AdvancedTeams plugin) {
        this.plugin = plugin;
        this.claims = new HashMap<>();
        this.claimsFile = new File(plugin.getDataFolder(), "claims.yml");

        // The false argument leaves an existing file untouched. This step must run before
        // loadConfiguration reads the file.
        if (!claimsFile.exists()) {
            plugin.saveResource("claims.yml", false);
        }

        this.claimsConfig = YamlConfiguration.loadConfiguration(claimsFile);
        loadClaims();
    }

    /**
     * Clearing the map first makes a reload replace the in-memory claims rather than merge into
     * them. With no claims section, the map is left empty.
     */
    public void loadClaims() {
        claims.clear();

        ConfigurationSection claimsSection = claimsConfig.getConfigurationSection("claims");
        if (claimsSection == null) return;

        for (String key : claimsSection.getKeys(false)) {
            ConfigurationSection claimSection = claimsSection.getConfigurationSection(key);
            // Entries that are not sections are skipped rather than failing the whole load.
            if (claimSection == null) continue;

            String teamName = claimSection.getString("team");
            String world = claimSection.getString("world");
            int x = claimSection.getInt("x");
            int z = claimSection.getInt("z");

            // A missing team or world key yields null. A missing x or z reads as 0.
            TeamClaim claim = new TeamClaim(plugin, teamName, world, x, z);

            // Load claim settings
            claim.setBlockBreakingAllowed(claimSection.getBoolean("settings.blockBreaking", false));
            // Missing setting keys fall back to false, which matches a new TeamClaim.
            claim.setMobInteractionAllowed(claimSection.getBoolean("settings.mobInteraction", false));
            claim.setDoorAccessAllowed(claimSection.getBoolean("settings.doorAccess", false));

            claims.put(key, claim);
        }
    }

    /**
     * Removing the section first ensures deleted claims do not linger in the file. If the write
     * fails, the error is logged and the in-memory map is kept unchanged.
     */
    public void saveClaims() {
        claimsConfig.set("claims", null);

        for (Map.Entry<String, TeamClaim> entry : claims.entrySet()) {
            String key = "claims." + entry.getKey();
            TeamClaim claim = entry.getValue();

            claimsConfig.set(key + ".team", claim.getTeamName());
            claimsConfig.set(key + ".world", claim.getWorldName());
            claimsConfig.set(key + ".x", claim.getChunkX());
            claimsConfig.set(key + ".z", claim.getChunkZ());

            // Save claim settings
            claimsConfig.set(key + ".settings.blockBreaking", claim.isBlockBreakingAllowed());
            claimsConfig.set(key + ".settings.mobInteraction", claim.isMobInteractionAllowed());
            claimsConfig.set(key + ".settings.doorAccess", claim.isDoorAccessAllowed());
        }

        try {
            claimsConfig.save(claimsFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save claims to file!");
            e.printStackTrace();
        }
    }

    /**
     * Refuses any chunk already in the map, even one owned by the same team. This is stricter than
     * ClaimConflictManager.canClaimChunk.
     */
    public boolean createClaim(Team team, Chunk chunk) {
        String key = getClaimKey(chunk);

        if (claims.containsKey(key)) {
            return false;
        }

        // The new claim starts with all settings false. The team's default settings are not copied
        // into it.
        TeamClaim claim = new TeamClaim(plugin, team, chunk);
        claims.put(key, claim);
        saveClaims();
        return true;
    }

    /**
     * Only the owning team, matched by name, can delete a claim. Any other case returns false and
     * leaves the file unwritten.
     */
    public boolean deleteClaim(Team team, Chunk chunk) {
        String key = getClaimKey(chunk);
        TeamClaim claim = claims.get(key);

        if (claim == null || !claim.getTeamName().equals(team.getName())) {
            return false;
        }

        claims.remove(key);
        saveClaims();
        return true;
    }

    /**
     * Returns null when the chunk is unclaimed.
     */
    public TeamClaim getClaimAt(Chunk chunk) {
        return claims.get(getClaimKey(chunk));
    }

    private String getClaimKey(Chunk chunk) {
        return chunk.getWorld().getName() + "," + chunk.getX() + "," + chunk.getZ();
    }

    /**
     * The caller gets a new map, but the TeamClaim objects inside it are the same instances the
     * manager holds.
     */
    public Map<String, TeamClaim> getClaims() {
        return new HashMap<>(claims);
    }

    public int getTeamClaimCount(Team team) {
        return (int) claims.values().stream()
                .filter(claim -> team.getName().equals(claim.getTeamName()))
                .count();
    }

    public void removeAllTeamClaims(Team team) {
        // Removing through the values view deletes the matching entries from the backing map. The
        // file is rewritten even when nothing matched.
        claims.values().removeIf(claim -> team.getName().equals(claim.getTeamName()));
        saveClaims();
    }

    /**
     * Looks up the chunk the player is standing in. If it is claimed, the player gets the header,
     * team, location, settings and footer messages in that order, with the flags rendered as true
     * or false.
     */
    public void showClaimInfo(Player player) {
        TeamClaim claim = getClaimAt(player.getLocation().getChunk());
        if (claim == null) {
            plugin.getMessageUtils().sendMessage(player, "claims.info.no-claim");
            return;
        }

        plugin.getMessageUtils().sendMessage(player, "claims.info.header");
        plugin.getMessageUtils().sendMessage(player, "claims.info.team", "team", claim.getTeamName());
        plugin.getMessageUtils().sendMessage(player, "claims.info.location",
                "world", claim.getWorldName(),
                "x", String.valueOf(claim.getChunkX()),
                "z", String.valueOf(claim.getChunkZ()));
        plugin.getMessageUtils().sendMessage(player, "claims.info.settings",
                "block", String.valueOf(claim.isBlockBreakingAllowed()),
                "mob", String.valueOf(claim.isMobInteractionAllowed()),
                "door", String.valueOf(claim.isDoorAccessAllowed()));
        plugin.getMessageUtils().sendMessage(player, "claims.info.footer");
    }
}
