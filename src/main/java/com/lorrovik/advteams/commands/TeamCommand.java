/*
 * Handles the /team command for players. Senders that are not players, or that lack the teams.use
 * permission, are turned away. Otherwise the first argument picks a private handler, and a missing
 * or unknown subcommand shows help. Each handler checks its argument count, looks up the caller's
 * team through TeamManager and checks the caller's role before it changes team state or opens a
 * GUI. Replies go through MessageUtils as message keys followed by placeholder name/value pairs.
 * The claim subcommand dispatches a second time on args[1] and acts on the chunk the player stands
 * in.
 */
package com.lorrovik.advteams.commands;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.gui.ClaimSettingsGUI;
import com.lorrovik.advteams.gui.ClaimStatsGUI;
import com.lorrovik.advteams.gui.TeamSettingsGUI;
import com.lorrovik.advteams.managers.TeamManager;
import com.lorrovik.advteams.models.Team;
import com.lorrovik.advteams.models.TeamClaim;
import com.lorrovik.advteams.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Keeps no per-player state, so every check reads the current team data each time a command runs.
 */
public class TeamCommand implements CommandExecutor {
    private final AdvancedTeams plugin;
    /**
     * The manager and message helper are fetched once in the constructor, so the plugin must have
     * created them before it builds this executor.
     */
    private final TeamManager teamManager;
    private final MessageUtils messageUtils;

    public TeamCommand(AdvancedTeams plugin) {
        this.plugin = plugin;
        this.teamManager = plugin.getTeamManager();
        this.messageUtils = plugin.getMessageUtils();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every handler needs a Player for its UUID, location or inventory GUI, so any other
        // sender stops here.
        if (!(sender instanceof Player)) {
            messageUtils.sendMessage(null, "errors.player-only");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("teams.use")) {
            messageUtils.sendMessage(player, "errors.no-permission");
            return true;
        }

        if (args.length == 0) {
            sendHelpMessage(player);
            return true;
        }

        // Subcommands match without regard to case. The whole args array is passed on, so each
        // handler reads its own argument at args[1].
        switch (args[0].toLowerCase()) {
            case "create" -> handleCreate(player, args);
            case "delete" -> handleDelete(player);
            case "invite" -> handleInvite(player, args);
            case "kick" -> handleKick(player, args);
            case "join" -> handleJoin(player, args);
            case "leave" -> handleLeave(player);
            case "list" -> handleList(player);
            case "settings" -> handleSettings(player);
            case "giveperms" -> handleGivePerms(player, args);
            case "removeperms" -> handleRemovePerms(player, args);
            case "claim" -> handleClaimCommand(player, args);
            default -> sendHelpMessage(player);
        }

        // Returning true on every path keeps Bukkit from printing the command's usage text.
        return true;
    }

    private void handleCreate(Player player, String[] args) {
        // Exactly one argument must follow the subcommand: /team create Red gives args
        // {"create","Red"}. A name with a space splits into more arguments and is rejected here.
        if (args.length != 2) {
            messageUtils.sendMessage(player, "errors.invalid-command");
            return;
        }

        if (teamManager.isInTeam(player.getUniqueId())) {
            messageUtils.sendMessage(player, "errors.already-in-team");
            return;
        }

        String teamName = args[1];
        if (!teamManager.isValidTeamName(teamName)) {
            messageUtils.sendMessage(player, "team.invalid-name");
            return;
        }

        // The name has already passed the validity check, so a false result from createTeam is
        // reported as a name that already exists.
        if (teamManager.createTeam(teamName, player)) {
            messageUtils.sendMessage(player, "team.created", "team", teamName);
        } else {
            messageUtils.sendMessage(player, "team.already-exists", "team", teamName);
        }
    }

    private void handleDelete(Player player) {
        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null) {
            messageUtils.sendMessage(player, "errors.not-in-team");
            return;
        }

        if (!team.isLeader(player.getUniqueId())) {
            messageUtils.sendMessage(player, "permissions.not-leader");
            return;
        }

        // The local Team reference still gives the name for the reply after the team is deleted.
        teamManager.deleteTeam(team.getName());
        messageUtils.sendMessage(player, "deletion.success", "team", team.getName());
    }

    private void handleInvite(Player player, String[] args) {
        if (args.length != 2) {
            messageUtils.sendMessage(player, "errors.invalid-command");
            return;
        }

        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null) {
            messageUtils.sendMessage(player, "errors.not-in-team");
            return;
        }

        // Leaders and managers may invite; plain members get the not-manager reply.
        if (!team.isLeader(player.getUniqueId()) && !team.isManager(player.getUniqueId())) {
            messageUtils.sendMessage(player, "permissions.not-manager");
            return;
        }

        // Bukkit.getPlayer(String) searches online players only, so only online players can be
        // invited.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            messageUtils.sendMessage(player, "errors.player-not-found", "player", args[1]);
            return;
        }

        // A target who is already in any team, this one included, is refused before any invite is
        // stored.
        if (teamManager.isInTeam(target.getUniqueId())) {
            messageUtils.sendMessage(player, "invite.player-in-team", "player", target.getName());
            return;
        }

        if (team.hasInvite(target.getUniqueId())) {
            messageUtils.sendMessage(player, "invite.already-invited", "player", target.getName());
            return;
        }

        // The stored invite is what lets the target pass the private-team check in handleJoin.
        team.addInvite(target.getUniqueId());
        messageUtils.sendMessage(player, "invite.sent", "player", target.getName());
        messageUtils.sendMessage(target, "invite.received", "team", team.getName());
    }

    private void handleKick(Player player, String[] args) {
        if (args.length != 2) {
            messageUtils.sendMessage(player, "errors.invalid-command");
            return;
        }

        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null) {
            messageUtils.sendMessage(player, "errors.not-in-team");
            return;
        }

        if (!team.isLeader(player.getUniqueId()) && !team.isManager(player.getUniqueId())) {
            messageUtils.sendMessage(player, "permissions.not-manager");
            return;
        }

        // A member who is offline is found among the team's members by name.
        OfflinePlayer target = Bukkit.getPlayer(args[1]);
        // Each member UUID becomes an OfflinePlayer, matched on name without regard to case. A
        // member whose name the server does not know has a null name, so equalsIgnoreCase returns
        // false and that member never matches.
        if (target == null) {
            target = team.getMembers().stream().map(plugin.getServer()::getOfflinePlayer)
                    .filter(member -> args[1].equalsIgnoreCase(member.getName())).findFirst().orElse(null);
        }
        if (target == null) {
            messageUtils.sendMessage(player, "errors.player-not-found", "player", args[1]);
            return;
        }

        // The leader check comes before the membership check, so a leader target gets its own
        // refusal and is never removed.
        if (team.isLeader(target.getUniqueId())) {
            messageUtils.sendMessage(player, "kick.cant-kick-leader");
            return;
        }

        // An online player found by name may be in another team or in none. This check keeps
        // removal to members of the caller's team.
        if (!team.isMember(target.getUniqueId())) {
            messageUtils.sendMessage(player, "errors.player-not-in-team",
                    "player", target.getName());
            return;
        }

        team.removeMember(target.getUniqueId());
        messageUtils.sendMessage(player, "kick.success", "player", target.getName());
        // Only an online target is told. A target found through the member search is an
        // OfflinePlayer and gets no message.
        if (target instanceof Player online) {
            messageUtils.sendMessage(online, "kick.kicked", "team", team.getName());
        }
    }

    private void handleJoin(Player player, String[] args) {
        if (args.length != 2) {
            messageUtils.sendMessage(player, "errors.invalid-command");
            return;
        }

        if (teamManager.isInTeam(player.getUniqueId())) {
            messageUtils.sendMessage(player, "errors.already-in-team");
            return;
        }

        Team team = teamManager.getTeam(args[1]);
        if (team == null) {
            messageUtils.sendMessage(player, "errors.team-not-found", "team", args[1]);
            return;
        }

        // Public teams accept anyone, while a private team needs an invite stored for this player.
        // Fullness is checked afterwards, so an invited player can still be turned away by a full
        // team.
        if (team.isPrivate() && !team.hasInvite(player.getUniqueId())) {
            messageUtils.sendMessage(player, "join.private-team");
            return;
        }

        if (teamManager.isTeamFull(team)) {
            messageUtils.sendMessage(player, "join.team-full", "team", team.getName());
            return;
        }

        team.addMember(player.getUniqueId());
        messageUtils.sendMessage(player, "join.success", "team", team.getName());
    }

    private void handleLeave(Player player) {
        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null) {
            messageUtils.sendMessage(player, "errors.not-in-team");
            return;
        }

        // Leaders are refused here; handleDelete is the way for a leader to end the team.
        if (team.isLeader(player.getUniqueId())) {
            messageUtils.sendMessage(player, "leave.leader-cant-leave");
            return;
        }

        team.removeMember(player.getUniqueId());
        messageUtils.sendMessage(player, "leave.success", "team", team.getName());
    }

    private void handleList(Player player) {
        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null) {
            messageUtils.sendMessage(player, "errors.not-in-team");
            return;
        }

        messageUtils.sendMessage(player, "list.header", "team", team.getName());

        // Members who are offline are skipped, so only online members are listed. The role test
        // checks leader first, so a leader who is also a manager shows as Leader.
        team.getMembers().forEach(uuid -> {
            Player member = Bukkit.getPlayer(uuid);
            if (member != null) {
                String role = team.isLeader(uuid) ? "Leader" :
                        team.isManager(uuid) ? "Manager" : "Member";
                messageUtils.sendMessage(player, "list.member-format",
                        "player", member.getName(), "role", role);
            }
        });

        messageUtils.sendMessage(player, "list.footer");
    }

    private void handleSettings(Player player) {
        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null) {
            messageUtils.sendMessage(player, "errors.not-in-team");
            return;
        }

        // Managers may open the settings GUI as well as the leader.
        if (!team.isLeader(player.getUniqueId()) && !team.isManager(player.getUniqueId())) {
            messageUtils.sendMessage(player, "permissions.not-manager");
            return;
        }

        new TeamSettingsGUI(plugin, player, team).open();
    }

    private void handleGivePerms(Player player, String[] args) {
        if (args.length != 2) {
            messageUtils.sendMessage(player, "errors.invalid-command");
            return;
        }

        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null) {
            messageUtils.sendMessage(player, "errors.not-in-team");
            return;
        }

        // Only the leader may grant or revoke the manager role, unlike invite, kick and settings,
        // which managers may also use.
        if (!team.isLeader(player.getUniqueId())) {
            messageUtils.sendMessage(player, "permissions.not-leader");
            return;
        }

        // The target must be online, because the lookup searches online players by name.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            messageUtils.sendMessage(player, "errors.player-not-found",
                    "player", args[1]);
            return;
        }

        // The target must already be in the caller's team before the manager role is added.
        if (!team.isMember(target.getUniqueId())) {
            messageUtils.sendMessage(player, "errors.player-not-in-team",
                    "player", target.getName());
            return;
        }

        team.addManager(target.getUniqueId());
        messageUtils.sendMessage(player, "permissions.granted", "player", target.getName());
        messageUtils.sendMessage(target, "permissions.your-granted", "team", team.getName());
    }

    private void handleRemovePerms(Player player, String[] args) {
        if (args.length != 2) {
            messageUtils.sendMessage(player, "errors.invalid-command");
            return;
        }

        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null) {
            messageUtils.sendMessage(player, "errors.not-in-team");
            return;
        }

        if (!team.isLeader(player.getUniqueId())) {
            messageUtils.sendMessage(player, "permissions.not-leader");
            return;
        }

        // The checks match handleGivePerms step for step; only the removeManager call and the
        // reply keys differ.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            messageUtils.sendMessage(player, "errors.player-not-found",
                    "player", args[1]);
            return;
        }

        if (!team.isMember(target.getUniqueId())) {
            messageUtils.sendMessage(player, "errors.player-not-in-team",
                    "player", target.getName());
            return;
        }

        team.removeManager(target.getUniqueId());
        messageUtils.sendMessage(player, "permissions.revoked", "player", target.getName());
        messageUtils.sendMessage(target, "permissions.your-revoked", "team", team.getName());
    }

    private void handleClaimSettings(Player player) {
        Team team = plugin.getTeamManager().getPlayerTeam(player.getUniqueId());
        if (team == null) {
            plugin.getMessageUtils().sendMessage(player, "errors.not-in-team");
            return;
        }

        if (!team.isLeader(player.getUniqueId()) &&
                !team.isManager(player.getUniqueId())) {
            plugin.getMessageUtils().sendMessage(player, "permissions.not-manager");
            return;
        }

        // The claim is looked up by the chunk under the player and must belong to the caller's
        // team by name. A chunk claimed by another team gets the same reply as an unclaimed one.
        TeamClaim claim = plugin.getClaimManager()
                .getClaimAt(player.getLocation().getChunk());
        if (claim == null || !claim.getTeamName().equals(team.getName())) {
            plugin.getMessageUtils().sendMessage(player, "claims.not-claimed");
            return;
        }

        new ClaimSettingsGUI(plugin, player, claim).open();
    }

    private void handleClaimCommand(Player player, String[] args) {
        // args[0] is "claim", so args[1] names the action: /team claim map gives args
        // {"claim","map"}. Any further arguments are ignored.
        if (args.length < 2) {
            plugin.getMessageUtils().sendMessage(player, "claims.usage");
            return;
        }

        Team team = plugin.getTeamManager().getPlayerTeam(player.getUniqueId());
        if (team == null) {
            plugin.getMessageUtils().sendMessage(player, "errors.not-in-team");
            return;
        }

        // The role check covers every claim action, including info, map, particles and stats.
        if (!team.isLeader(player.getUniqueId()) && !team.isManager(player.getUniqueId())) {
            plugin.getMessageUtils().sendMessage(player, "permissions.not-manager");
            return;
        }

        switch (args[1].toLowerCase()) {
            case "claim" -> {
                // Claim and unclaim act on the player's current chunk, and the boolean from the
                // claim manager picks the reply.
                if (plugin.getClaimManager().createClaim(team, player.getLocation().getChunk())) {
                    plugin.getMessageUtils().sendMessage(player, "claims.created");
                } else {
                    plugin.getMessageUtils().sendMessage(player, "claims.already-claimed");
                }
            }
            case "unclaim" -> {
                if (plugin.getClaimManager().deleteClaim(team, player.getLocation().getChunk())) {
                    plugin.getMessageUtils().sendMessage(player, "claims.deleted");
                } else {
                    plugin.getMessageUtils().sendMessage(player, "claims.not-claimed");
                }
            }
            case "info" -> plugin.getClaimManager().showClaimInfo(player);
            case "map" -> plugin.getClaimVisualizer().showClaimMap(player);
            case "particles" -> plugin.getAutoVisualizer().toggleParticles(player);
            // handleClaimSettings repeats the team and role lookup, then also checks who owns the
            // current chunk.
            case "settings" -> handleClaimSettings(player);
            // ClaimStatsGUI takes the team in its constructor and the player only when opened,
            // whereas the settings GUIs take the player in their constructors.
            case "stats" -> new ClaimStatsGUI(plugin, team).open(player);
            default -> sendClaimHelpMessage(player);
        }
    }

    /**
     * The order of the sends sets the order in which the help lines appear in chat.
     */
    private void sendClaimHelpMessage(Player player) {
        messageUtils.sendMessage(player, "claims.help.header");
        messageUtils.sendMessage(player, "claims.help.claim");
        messageUtils.sendMessage(player, "claims.help.unclaim");
        messageUtils.sendMessage(player, "claims.help.info");
        messageUtils.sendMessage(player, "claims.help.map");
        messageUtils.sendMessage(player, "claims.help.particles");
        messageUtils.sendMessage(player, "claims.help.settings");
        messageUtils.sendMessage(player, "claims.help.footer");
    }

    /**
     * Shown when no arguments are given or the subcommand is unknown, with one message key per
     * line.
     */
    private void sendHelpMessage(Player player) {
        messageUtils.sendMessage(player, "help.header");
        messageUtils.sendMessage(player, "help.create");
        messageUtils.sendMessage(player, "help.delete");
        messageUtils.sendMessage(player, "help.invite");
        messageUtils.sendMessage(player, "help.kick");
        messageUtils.sendMessage(player, "help.join");
        messageUtils.sendMessage(player, "help.leave");
        messageUtils.sendMessage(player, "help.list");
        messageUtils.sendMessage(player, "help.settings");
        messageUtils.sendMessage(player, "help.giveperms");
        messageUtils.sendMessage(player, "help.removeperms");
        messageUtils.sendMessage(player, "help.footer");
    }
}
