/*
 * Reacts to players crossing chunk borders. On each move into a different chunk, it passes the
 * claim found there, possibly null, to the claim notifier. When the player also has
 * auto-visualisation on, belongs to a team and the new chunk is claimed, it draws that chunk's
 * borders.
 */
package com.lorrovik.advteams.listeners;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.TeamClaim;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class ClaimListener implements Listener {
    private final AdvancedTeams plugin;
    
    public ClaimListener(AdvancedTeams plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Moves that stay inside one chunk return here, which skips the claim lookups while a
        // player walks within a chunk.
        if (event.getFrom().getChunk().equals(event.getTo().getChunk())) {
            return;
        }

        Player player = event.getPlayer();
        plugin.getClaimNotifier().notifyClaimEnter(player,
                plugin.getClaimManager().getClaimAt(event.getTo().getChunk()));
        if (!plugin.getAutoVisualizer().isEnabled(player)) {
            return;
        }

        TeamClaim claim = plugin.getClaimManager().getClaimAt(event.getTo().getChunk());
        if (claim != null && plugin.getTeamManager().getPlayerTeam(player.getUniqueId()) != null) {
            plugin.getClaimVisualizer().showClaimBorders(player, event.getTo().getChunk());
        }
    }
}
