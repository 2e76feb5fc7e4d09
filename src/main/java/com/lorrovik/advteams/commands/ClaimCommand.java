/*
 * Handles the claim subcommands for players. It turns away non-players, players without
 * teams.claim, players with no team, and members who are neither leader nor manager, then
 * dispatches on the first argument. Claiming runs three ClaimConflictManager checks in order
 * before asking ClaimManager to claim the chunk the player stands in. Unclaim, info, map and
 * particles delegate to ClaimManager, ClaimVisualizer and AutoVisualizer.
 */
package com.lorrovik.advteams.commands;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClaimCommand implements CommandExecutor {
    private final AdvancedTeams plugin;

    public ClaimCommand(AdvancedTeams plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A non-player sender has no Player to address, so null is passed as the target; returning
        // true tells Bukkit the command was handled, so no usage text from plugin.yml is printed.
        if (!(sender instanceof Player)) {
            plugin.getMessageUtils().sendMessage(null, "errors.player-only");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("teams.claim")) {
            plugin.getMessageUtils().sendMessage(player, "errors.no-permission");
            return true;
        }

        Team team = plugin.getTeamManager().getPlayerTeam(player.getUniqueId());
        if (team == null) {
            plugin.getMessageUtils().sendMessage(player, "errors.not-in-team");
            return true;
        }

        // This rank check runs before the dispatch, so even read-only subcommands such as info,
        // map and particles need leader or manager rank.
        if (!team.isLeader(player.getUniqueId()) && !team.isManager(player.getUniqueId())) {
            plugin.getMessageUtils().sendMessage(player, "permissions.not-manager");
            return true;
        }

        if (args.length == 0) {
            plugin.getMessageUtils().sendMessage(player, "claims.usage");
            return true;
        }

        // Matching is case-insensitive through toLowerCase, and arguments after args[0] are
        // ignored.
        switch (args[0].toLowerCase()) {
            case "claim":
                handleClaim(player, team);
                break;

            case "unclaim":
                handleUnclaim(player, team);
                break;

            case "info":
                plugin.getClaimManager().showClaimInfo(player);
                break;

            case "map":
                handleMap(player);
                break;

            case "particles":
                handleParticles(player);
                break;

            default:
                plugin.getMessageUtils().sendMessage(player, "claims.usage");
                break;
        }

        return true;
    }

    /**
     * The checks stop at the first failure. A team at its limit is told about the limit even if
     * the chunk is also taken. Each check reads player.getLocation().getChunk() again, so it uses
     * the chunk the player occupies at that moment.
     */
    private void handleClaim(Player player, Team team) {
        if (plugin.getClaimConflictManager().hasReachedMaxClaims(team.getName())) {
            plugin.getMessageUtils().sendMessage(player, "claims.max-claims-reached");
            return;
        }

        if (!plugin.getClaimConflictManager().canClaimChunk(team.getName(), player.getLocation().getChunk())) {
            plugin.getMessageUtils().sendMessage(player, "claims.already-claimed");
            return;
        }

        if (plugin.getClaimConflictManager().isAdjacentToEnemyClaim(team.getName(), player.getLocation().getChunk())) {
            plugin.getMessageUtils().sendMessage(player, "claims.enemy-claim-nearby");
            return;
        }

        if (plugin.getClaimManager().createClaim(team, player.getLocation().getChunk())) {
            plugin.getMessageUtils().sendMessage(player, "claims.created");
        } else {
            plugin.getMessageUtils().sendMessage(player, "claims.already-claimed");
        }
    }

    private void handleUnclaim(Player player, Team team) {
        // The boolean from deleteClaim picks the reply: true sends claims.deleted, false sends
        // claims.not-claimed.
        if (plugin.getClaimManager().deleteClaim(team, player.getLocation().getChunk())) {
            plugin.getMessageUtils().sendMessage(player, "claims.deleted");
        } else {
            plugin.getMessageUtils().sendMessage(player, "claims.not-claimed");
        }
    }

    private void handleMap(Player player) {
        plugin.getClaimVisualizer().showClaimMap(player);
    }

    private void handleParticles(Player player) {
        plugin.getAutoVisualizer().toggleParticles(player);
    }
}
