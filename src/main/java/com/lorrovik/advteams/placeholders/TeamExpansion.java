/*
 * Turns PlaceholderAPI placeholders under the "advteams" prefix into details about the requesting
 * player's team. Each request looks up the player's team once through the team manager. The
 * lower-cased identifier then picks which value to return. Unknown identifiers return null, which
 * PlaceholderAPI treats as an unrecognised placeholder.
 */
package com.lorrovik.advteams.placeholders;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class TeamExpansion extends PlaceholderExpansion {
    private final AdvancedTeams plugin;

    public TeamExpansion(AdvancedTeams plugin) {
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
        // The version is read from the plugin's description rather than fixed here.
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (player == null) {
            return "";
        }

        Team team = plugin.getTeamManager().getPlayerTeam(player.getUniqueId());

        // Lower-casing makes matching case-insensitive, so "Team_Name" resolves the same as
        // "team_name".
        switch (identifier.toLowerCase()) {
            case "team":
                if (team == null) {
                    return plugin.getConfig().getString("placeholders.no-team", "");
                }
                // The configured format has %team% swapped for the name: with the default and a
                // team named Red, this gives "&8[&bRed&8]", colour codes left untranslated.
                return plugin.getConfig().getString("placeholders.team-format", "&8[&b%team%&8]")
                        .replace("%team%", team.getName());

            case "team_name":
                return team != null ? team.getName() : "";

            case "team_leader":
                return team != null ? plugin.getServer().getOfflinePlayer(team.getLeader()).getName() : "";

            case "team_members":
                return team != null ? String.valueOf(team.getMembers().size()) : "0";

            case "team_role":
                // Leader is tested before manager, so a player passing both checks reports
                // "Leader".
                if (team == null) return "None";
                if (team.isLeader(player.getUniqueId())) return "Leader";
                if (team.isManager(player.getUniqueId())) return "Manager";
                return "Member";

            default:
                return null;
        }
    }
}
