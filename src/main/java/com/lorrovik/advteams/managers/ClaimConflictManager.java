/*
 * Answers claim-placement questions for a team and a chunk by reading stored claims through the
 * plugin's claim manager, and the team lookup and config through the plugin. It keeps no state
 * beyond the plugin reference, so each call reflects the claims as they are at that moment.
 */
package com.lorrovik.advteams.managers;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;
import com.lorrovik.advteams.models.TeamClaim;

import org.bukkit.Chunk;

public class ClaimConflictManager {
    
    private final AdvancedTeams plugin;
    
    public ClaimConflictManager(AdvancedTeams plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Returns true for an unclaimed chunk. Otherwise it returns true only when the stored owner
     * name exactly matches teamName, which is a case-sensitive equals.
     */
    public boolean canClaimChunk(String teamName, Chunk chunk) {
        TeamClaim existingClaim = plugin.getClaimManager().getClaimAt(chunk);
        
        if (existingClaim != null) {
            // An already claimed chunk is only claimable by its owning team
            return existingClaim.getTeamName().equals(teamName);
        }
        
        return true;
    }
    
    /**
     * Scans the 3×3 block of chunks around the given one, skipping the centre. For chunk (5,7) it
     * checks x 4..6 and z 6..8. It returns true at the first neighbour claimed under any other
     * team name.
     */
    public boolean isAdjacentToEnemyClaim(String teamName, Chunk chunk) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x == 0 && z == 0) continue;
                
                Chunk adjacentChunk = chunk.getWorld().getChunkAt(chunk.getX() + x, chunk.getZ() + z);
                TeamClaim adjacentClaim = plugin.getClaimManager().getClaimAt(adjacentChunk);
                
                if (adjacentClaim != null && !adjacentClaim.getTeamName().equals(teamName)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * The team must exist, because getTeamClaimCount calls getName on the Team it is given. The
     * limit comes from claims.max-claims-per-team and defaults to 10, so a team holding 10 claims
     * under the default limit gets true.
     */
    public boolean hasReachedMaxClaims(String teamName) {
        Team team = plugin.getTeamManager().getTeam(teamName);
        int maxClaims = plugin.getConfig().getInt("claims.max-claims-per-team", 10);
        int currentClaims = plugin.getClaimManager().getTeamClaimCount(team);
        
        return currentClaims >= maxClaims;
    }
}
