/*
 * Tells a player which claim they have just entered. When the player belongs to the claim's team
 * they get the own-claim message. Otherwise they get the other-claim message with the claiming
 * team's name filled in. Membership is checked against the claim's Team object.
 */
package com.lorrovik.advteams.utils;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;
import com.lorrovik.advteams.models.TeamClaim;

import org.bukkit.entity.Player;

public class ClaimNotifier {
    private final AdvancedTeams plugin;

    public ClaimNotifier(AdvancedTeams plugin) {
        this.plugin = plugin;
    }

    public void notifyClaimEnter(Player player, TeamClaim claim) {
        if (claim == null) return;

        // getTeam() returns a Team, so Java picks the Team overload of isPlayerInTeam, not the
        // String one.
        if (isPlayerInTeam(player, claim.getTeam())) {
            plugin.getMessageUtils().sendMessage(player, "claims.enter.own-claim");
        } else {
            // The claim's team name is passed as the "team" substitution in the message.
            plugin.getMessageUtils().sendMessage(player, "claims.enter.other-claim", 
                "team", claim.getTeamName());
        }
    }

    private boolean isPlayerInTeam(Player player, Team team) {
        return team.isMember(player.getUniqueId());

    }

    /**
     * Compares the player's current team name with the given name using exact, case-sensitive
     * equality; a player with no team gives false.
     */
    private boolean isPlayerInTeam(Player player, String teamName) {
        return plugin.getTeamManager().getPlayerTeam(player.getUniqueId()) != null &&
               plugin.getTeamManager().getPlayerTeam(player.getUniqueId()).getName().equals(teamName);
    }
}
