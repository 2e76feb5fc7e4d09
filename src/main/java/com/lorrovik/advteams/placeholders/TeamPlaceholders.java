/*
 * Resolves PlaceholderAPI placeholders under the "advteams" prefix into the requesting player's
 * team name, role, member count and leader. The player's team is looked up once per request, and
 * the identifier is matched exactly, with case kept. Identifiers not listed return null.
 */
package com.lorrovik.advteams.placeholders;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class TeamPlaceholders extends PlaceholderExpansion {
    private final AdvancedTeams plugin;

    public TeamPlaceholders(AdvancedTeams plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "advteams";
    }

    @Override
    public String getAuthor() {
        return "Jordan Hale";
    }

    @Override
    public String getVersion() {
        // The version is a fixed string, not the plugin's description version.
        return "1.0";
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (player == null) {
            return "";
        }

        Team team = plugin.getTeamManager().getPlayerTeam(player.getUniqueId());

        switch (identifier) {
            case "team":
                // With a team, the configured format has %team% replaced by the team name; without
                // one, the configured no-team text is returned as is.
                return team != null ? 
                    plugin.getConfig().getString("placeholders.team-format").replace("%team%", team.getName()) : 
                    plugin.getConfig().getString("placeholders.no-team");

            case "role":
                // Leader is checked first, then manager, so a leader never shows as "Manager".
                return team != null ? 
                    (team.isLeader(player.getUniqueId()) ? "Leader" : 
                     team.isManager(player.getUniqueId()) ? "Manager" : "Member") : 
                    "No Team";

            case "members":
                return team != null ? String.valueOf(team.getMembers().size()) : "0";

            case "leader":
                return team != null ? 
                    plugin.getServer().getOfflinePlayer(team.getLeader()).getName() : 
                    "None";

            default:
                return null;
        }
    }
}
