/*
 * Keeps every team in memory and mirrors the list to teams.yml. loadTeams rebuilds the list from
 * the file, while createTeam and deleteTeam change the list and then rewrite the whole file.
 * Lookups scan the list in order, either by exact name or by membership. deleteTeam also has the
 * claim manager drop the team's claims. The name pattern and the member limit are read from
 * config.yml on each call, so a reloaded config applies without rebuilding the manager.
 */
package com.lorrovik.advteams.managers;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Every team is held in memory and written to teams.yml under "teams.<name>". Teams are found by
 * their current name, so renaming a Team object renames it here too.
 */
public class TeamManager {
    private final AdvancedTeams plugin;
    private final List<Team> teams;
    private final File teamsFile;

    public TeamManager(AdvancedTeams plugin) {
        this.plugin = plugin;
        this.teams = new ArrayList<>();
        this.teamsFile = new File(plugin.getDataFolder(), "teams.yml");
    }

    public void loadTeams() {
        // Clearing first makes a second load replace the list instead of adding duplicates.
        teams.clear();

        ConfigurationSection teamsSection = YamlConfiguration.loadConfiguration(teamsFile)
                .getConfigurationSection("teams");
        // A missing file, or one with no "teams" section, leaves the list empty.
        if (teamsSection == null) return;

        // getKeys(false) gives only the direct children of "teams", which are the team names.
        for (String name : teamsSection.getKeys(false)) {
            ConfigurationSection teamSection = teamsSection.getConfigurationSection(name);
            if (teamSection == null) continue;

            Team team = new Team(name, UUID.fromString(teamSection.getString("leader")));
            // Members come first, since addManager ignores anyone who is not a member.
            teamSection.getStringList("members").forEach(id -> team.addMember(UUID.fromString(id)));
            teamSection.getStringList("managers").forEach(id -> team.addManager(UUID.fromString(id)));
            // A team with no stored flag loads as private.
            team.setPrivate(teamSection.getBoolean("private", true));
            teams.add(team);
        }
    }

    public void saveTeams() {
        // A fresh configuration is built on each save, so a team that has left the list also
        // disappears from the file; nothing of the old file is carried over.
        FileConfiguration teamsConfig = new YamlConfiguration();

        for (Team team : teams) {
            String key = "teams." + team.getName();
            teamsConfig.set(key + ".leader", team.getLeader().toString());
            teamsConfig.set(key + ".members", team.getMembers().stream().map(UUID::toString).toList());
            teamsConfig.set(key + ".managers", team.getManagers().stream().map(UUID::toString).toList());
            teamsConfig.set(key + ".private", team.isPrivate());
        }

        try {
            teamsConfig.save(teamsFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save teams to file!");
            e.printStackTrace();
        }
    }

    public Team getTeam(String name) {
        // Matching is exact and case-sensitive, so "red" does not find Red, and the first match in
        // list order wins.
        return teams.stream().filter(team -> team.getName().equals(name)).findFirst().orElse(null);
    }

    public Team getPlayerTeam(UUID playerId) {
        return teams.stream().filter(team -> team.isMember(playerId)).findFirst().orElse(null);
    }

    public boolean isInTeam(UUID playerId) {
        return getPlayerTeam(playerId) != null;
    }

    public boolean isValidTeamName(String name) {
        // String.matches needs the whole name to fit. With the default pattern, "R!" fails on the
        // "!", and "ThisNameIsFarTooLong" fails because it has 20 characters against a limit of
        // 16.
        return name.matches(plugin.getConfig().getString("teams.name-pattern", "[A-Za-z0-9_]{3,16}"));
    }

    public boolean createTeam(String name, Player leader) {
        // Only a name that is already taken is refused here.
        if (getTeam(name) != null) {
            return false;
        }

        teams.add(new Team(name, leader.getUniqueId()));
        saveTeams();
        return true;
    }

    public void deleteTeam(String name) {
        Team team = getTeam(name);
        if (team == null) return;

        // The team's claims are dropped together with it, so none remain under the deleted name.
        plugin.getClaimManager().removeAllTeamClaims(team);
        teams.remove(team);
        saveTeams();
    }

    public boolean isTeamFull(Team team) {
        // With max-members 2, a member list that already holds two entries counts as full. The >=
        // also covers a list that has grown past the limit.
        return team.getMembers().size() >= plugin.getConfig().getInt("teams.max-members", 10);
    }
}
