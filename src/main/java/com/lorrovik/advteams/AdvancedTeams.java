/*
 * Bootstraps the plugin: on enable it writes default config and data files, builds one shared
 * instance of each manager and utility (ClaimNotifier and ClaimPermissionManager among them),
 * registers the three commands (teams, teams-admin, claim) and three listeners, loads
 * teams, and hooks into PlaceholderAPI when that plugin is running. Commands and listeners receive
 * this plugin object and fetch the shared instances through the getters, so every instance must be
 * built before registration. On disable, teams and claims are written back.
 */
package com.lorrovik.advteams;

import com.lorrovik.advteams.commands.ClaimCommand;
import com.lorrovik.advteams.commands.TeamAdminCommand;
import com.lorrovik.advteams.commands.TeamCommand;
import com.lorrovik.advteams.listeners.ClaimListener;
import com.lorrovik.advteams.listeners.ClaimSettingsListener;
import com.lorrovik.advteams.listeners.TeamSettingsListener;
import com.lorrovik.advteams.managers.ClaimConflictManager;
import com.lorrovik.advteams.managers.ClaimManager;
import com.lorrovik.advteams.managers.ClaimPermissionManager;
import com.lorrovik.advteams.managers.TeamManager;
import com.lorrovik.advteams.placeholders.TeamExpansion;
import com.lorrovik.advteams.utils.AutoVisualizer;
import com.lorrovik.advteams.utils.ClaimNotifier;
import com.lorrovik.advteams.utils.ClaimVisualizer;
import com.lorrovik.advteams.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedTeams extends JavaPlugin {
    private TeamManager teamManager;
    private ClaimManager claimManager;
    private ClaimConflictManager claimConflictManager;
    private MessageUtils messageUtils;
    private ClaimVisualizer claimVisualizer;
    private AutoVisualizer autoVisualizer;
    private ClaimNotifier claimNotifier;
    private ClaimPermissionManager claimPermissionManager;

    @Override
    public void onEnable() {
        // saveDefaultConfig only writes config.yml when it is absent, and saveResource with false
        // leaves existing teams.yml and claims.yml untouched, so a restart keeps stored data.
        saveDefaultConfig();
        saveResource("teams.yml", false);
        saveResource("claims.yml", false);

        // Order matters: TeamAdminCommand reads getTeamManager() and getMessageUtils() in its
        // constructor, so these fields must be assigned before registerCommands runs or it would
        // hold null.
        messageUtils = new MessageUtils(this);
        teamManager = new TeamManager(this);
        claimManager = new ClaimManager(this);
        claimConflictManager = new ClaimConflictManager(this);
        claimVisualizer = new ClaimVisualizer(this);
        autoVisualizer = new AutoVisualizer(this);
        claimNotifier = new ClaimNotifier(this);
        claimPermissionManager = new ClaimPermissionManager(this);

        registerCommands();
        registerListeners();

        teamManager.loadTeams();

        // The expansion is registered only when PlaceholderAPI is enabled, so the server runs the
        // rest of the plugin without it.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new TeamExpansion(this).register();
            getLogger().info("PlaceholderAPI integration enabled!");
        }

        getLogger().info("AdvancedTeams has been enabled successfully!");
    }

    @Override
    public void onDisable() {
        // The null checks cover onDisable running after an onEnable that failed before the
        // managers were assigned.
        if (teamManager != null) {
            teamManager.saveTeams();
        }
        if (claimManager != null) {
            claimManager.saveClaims();
        }
        getLogger().info("AdvancedTeams has been disabled successfully!");
    }

    private void registerCommands() {
        // getCommand returns null for a name not declared in plugin.yml, which would throw here
        // and stop enabling.
        getCommand("teams").setExecutor(new TeamCommand(this));
        getCommand("teams-admin").setExecutor(new TeamAdminCommand(this));
        getCommand("claim").setExecutor(new ClaimCommand(this));
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new TeamSettingsListener(this), this);
        getServer().getPluginManager().registerEvents(new ClaimSettingsListener(this), this);
        getServer().getPluginManager().registerEvents(new ClaimListener(this), this);
    }

    // Getters for managers and utility classes
    public TeamManager getTeamManager() {
        return teamManager;
    }

    public ClaimManager getClaimManager() {
        return claimManager;
    }

    public ClaimConflictManager getClaimConflictManager() {
        return claimConflictManager;
    }

    public MessageUtils getMessageUtils() {
        return messageUtils;
    }

    public ClaimVisualizer getClaimVisualizer() {
        return claimVisualizer;
    }

    public AutoVisualizer getAutoVisualizer() {
        return autoVisualizer;
    }

    public ClaimNotifier getClaimNotifier() {
        return claimNotifier;
    }

    public ClaimPermissionManager getClaimPermissionManager() {
        return claimPermissionManager;
    }
}
