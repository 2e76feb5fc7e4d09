/*
 * Implements the teams-admin command for forced team changes: deleting a team, kicking a member
 * and renaming a team. Every path first requires teams.admin, then dispatches on the lowercased
 * first argument. Each handler checks its exact argument count and the team lookup before it acts.
 * Replies go through MessageUtils with the sender as a Player, or null for console and other
 * senders. TeamManager and MessageUtils are cached at construction, so the plugin must build them
 * before it creates this executor.
 */
package com.lorrovik.advteams.commands;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.managers.TeamManager;
import com.lorrovik.advteams.models.Team;
import com.lorrovik.advteams.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeamAdminCommand implements CommandExecutor {
    private final AdvancedTeams plugin;
    /**
     * Both references are taken once from the plugin getters and stay fixed for the executor's
     * lifetime.
     */
    private final TeamManager teamManager;
    private final MessageUtils messageUtils;

    public TeamAdminCommand(AdvancedTeams plugin) {
        this.plugin = plugin;
        this.teamManager = plugin.getTeamManager();
        this.messageUtils = plugin.getMessageUtils();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("teams.admin")) {
            // This ternary recurs throughout the class: player senders are passed through and
            // every other sender becomes null.
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "permissions.admin-only");
            return true;
        }

        // A bare command and an unknown subcommand both lead to the help text.
        if (args.length == 0) {
            sendAdminHelpMessage(sender);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "forcedelete":
                handleForceDelete(sender, args);
                break;

            case "forcekick":
                handleForceKick(sender, args);
                break;

            case "changename":
                handleChangeName(sender, args);
                break;

            default:
                sendAdminHelpMessage(sender);
                break;
        }

        return true;
    }

    private void handleForceDelete(CommandSender sender, String[] args) {
        // The count must be exact: "forcedelete Red" gives args {"forcedelete", "Red"}, length 2.
        // An extra word is rejected, not ignored.
        if (args.length != 2) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "errors.invalid-command");
            return;
        }

        Team team = teamManager.getTeam(args[1]);
        if (team == null) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "errors.team-not-found", "team", args[1]);
            return;
        }

        // Notify all team members
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (team.isMember(player.getUniqueId())) {
                messageUtils.sendMessage(player, "admin.team-force-deleted",
                        "team", team.getName());
            }
        }

        // Delete the team
        teamManager.deleteTeam(team.getName());
        messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                "admin.force-delete-success", "team", team.getName());
    }

    private void handleForceKick(CommandSender sender, String[] args) {
        // "forcekick <team> <player>" needs exactly three arguments.
        if (args.length != 3) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "errors.invalid-command");
            return;
        }

        Team team = teamManager.getTeam(args[1]);
        if (team == null) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "errors.team-not-found", "team", args[1]);
            return;
        }

        // Bukkit.getPlayer(String) searches only online players, so a member who is offline is
        // found among the team's members by name.
        OfflinePlayer target = Bukkit.getPlayer(args[2]);
        if (target == null) {
            target = team.getMembers().stream().map(plugin.getServer()::getOfflinePlayer)
                    .filter(member -> args[2].equalsIgnoreCase(member.getName())).findFirst().orElse(null);
        }
        if (target == null) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "errors.player-not-found", "player", args[2]);
            return;
        }

        if (!team.isMember(target.getUniqueId())) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "errors.player-not-in-team",
                    "player", target.getName(),
                    "team", team.getName());
            return;
        }

        // The leader can't be removed this way even by an admin. Membership is checked first, so a
        // non-member gets player-not-in-team rather than this message.
        if (team.isLeader(target.getUniqueId())) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "kick.cant-kick-leader");
            return;
        }

        // Remove player from team
        team.removeMember(target.getUniqueId());

        // Notify the kicked player and the sender
        if (target instanceof Player online) {
            messageUtils.sendMessage(online, "admin.you-force-kicked",
                    "team", team.getName());
        }
        messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                "admin.force-kick-success",
                "player", target.getName(),
                "team", team.getName());
    }

    private void handleChangeName(CommandSender sender, String[] args) {
        if (args.length != 3) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "errors.invalid-command");
            return;
        }

        Team team = teamManager.getTeam(args[1]);
        if (team == null) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "errors.team-not-found", "team", args[1]);
            return;
        }

        String newName = args[2];
        // Validation runs format first, then uniqueness. Renaming "Red" to "Blue" while "Blue"
        // exists passes the format check and stops at team.already-exists.
        if (!teamManager.isValidTeamName(newName)) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "team.invalid-name");
            return;
        }

        if (teamManager.getTeam(newName) != null) {
            messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                    "team.already-exists", "team", newName);
            return;
        }

        // Change team name
        String oldName = team.getName();
        // TeamManager finds teams by their current name, so renaming the same Team object keeps
        // its members, managers and privacy, with the leader online or not. Its claims hold the
        // name as text and are re-pointed at the new one.
        team.setName(newName);
        plugin.getClaimManager().getClaims().values().stream()
                .filter(claim -> oldName.equals(claim.getTeamName()))
                .forEach(claim -> claim.setTeamName(newName));
        plugin.getClaimManager().saveClaims();
        teamManager.saveTeams();

        // Notify team members
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Membership is read from the renamed team object, so the original members who are
            // online get the notice.
            if (team.isMember(player.getUniqueId())) {
                messageUtils.sendMessage(player, "admin.team-name-changed",
                        "old_name", oldName,
                        "new_name", newName);
            }
        }

        messageUtils.sendMessage(sender instanceof Player ? (Player) sender : null,
                "admin.name-changed",
                "old_name", oldName,
                "new_name", newName);
    }

    /**
     * The help text is five separate message keys sent in fixed order, header to footer, to the
     * Player or to null.
     */
    private void sendAdminHelpMessage(CommandSender sender) {
        Player player = sender instanceof Player ? (Player) sender : null;
        messageUtils.sendMessage(player, "help.admin.header");
        messageUtils.sendMessage(player, "help.admin.forcedelete");
        messageUtils.sendMessage(player, "help.admin.forcekick");
        messageUtils.sendMessage(player, "help.admin.changename");
        messageUtils.sendMessage(player, "help.admin.footer");
    }
}
