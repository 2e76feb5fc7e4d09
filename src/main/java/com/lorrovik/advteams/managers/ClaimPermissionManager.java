/*
 * Builds and caches, in memory only, a set of ClaimPermission values per player from that player's
 * role in a team. hasPermission reports nothing for a player until inheritPermissions has run for
 * them, and clearPermissions drops the cached set.
 */
package com.lorrovik.advteams.managers;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.ClaimPermission;
import com.lorrovik.advteams.models.Team;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ClaimPermissionManager {
    private final AdvancedTeams plugin;
    private final Map<UUID, Set<ClaimPermission>> playerPermissions;

    public ClaimPermissionManager(AdvancedTeams plugin) {
        this.plugin = plugin;
        this.playerPermissions = new HashMap<>();
    }

    /**
     * Role precedence is leader, then manager, then anyone else. A leader gets all four values and
     * a manager gets three, lacking MANAGE_MEMBERS. Membership is not checked, so any other UUID
     * receives BUILD and INTERACT. Each call replaces the earlier set.
     */
    public void inheritPermissions(UUID playerId, Team team) {
        Set<ClaimPermission> permissions = new HashSet<>();

        if (team.isLeader(playerId)) {
            permissions.addAll(Arrays.asList(ClaimPermission.values()));
        } else if (team.isManager(playerId)) {
            permissions.addAll(Arrays.asList(
                    ClaimPermission.MODIFY_SETTINGS,
                    ClaimPermission.BUILD,
                    ClaimPermission.INTERACT
            ));
        } else {
            permissions.addAll(Arrays.asList(
                    ClaimPermission.BUILD,
                    ClaimPermission.INTERACT
            ));
        }

        playerPermissions.put(playerId, permissions);
    }

    public Set<ClaimPermission> getPlayerPermissions(UUID playerId) {
        // An unknown player gets a fresh empty set. Anything added to that set is not stored.
        return playerPermissions.getOrDefault(playerId, new HashSet<>());
    }

    public boolean hasPermission(UUID playerId, ClaimPermission permission) {
        return getPlayerPermissions(playerId).contains(permission);
    }

    public void clearPermissions(UUID playerId) {
        playerPermissions.remove(playerId);
    }
}
