/*
 * Keeps the set of players who turned on claim-border particles and redraws borders for them on a
 * repeating task. The constructor starts the task at once. Each run finds the claim in the chunk
 * each listed player stands in and hands it to the claim visualizer. Toggling only adds or removes
 * the player's UUID, so the next run picks up the change.
 */
package com.lorrovik.advteams.utils;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.TeamClaim;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AutoVisualizer {
    private final AdvancedTeams plugin;
    private final Set<UUID> activeVisualizers;
    private BukkitTask visualizerTask;

    public AutoVisualizer(AdvancedTeams plugin) {
        this.plugin = plugin;
        this.activeVisualizers = new HashSet<>();
        startVisualizerTask();
    }

    private void startVisualizerTask() {
        // Period in server ticks; the default of 20 is one second at the normal 20 ticks per
        // second.
        int updateTicks = plugin.getConfig().getInt("claims-settings.particle-update-ticks", 20);
        
        // The timer starts with zero delay, so the first redraw happens on the next tick and then
        // every updateTicks ticks.
        visualizerTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (UUID uuid : activeVisualizers) {
                Player player = Bukkit.getPlayer(uuid);
                // Offline players are skipped but stay in the set, so their borders come back if
                // they return while the toggle is still on.
                if (player == null || !player.isOnline()) continue;

                // Players standing in unclaimed chunks get nothing drawn for that run.
                TeamClaim claim = plugin.getClaimManager().getClaimAt(player.getLocation().getChunk());
                if (claim != null) {
                    plugin.getClaimVisualizer().showClaimBorders(player, claim);
                }
            }
        }, 0L, updateTicks);
    }

    /**
     * Flips the player's membership in the set and sends the matching enabled or disabled message.
     */
    public void toggleParticles(Player player) {
        if (activeVisualizers.contains(player.getUniqueId())) {
            activeVisualizers.remove(player.getUniqueId());
            plugin.getMessageUtils().sendMessage(player, "claims.particles.disabled");
        } else {
            activeVisualizers.add(player.getUniqueId());
            plugin.getMessageUtils().sendMessage(player, "claims.particles.enabled");
        }
    }

    public boolean isEnabled(Player player) {
        return activeVisualizers.contains(player.getUniqueId());
    }

    /**
     * startVisualizerTask is private and called only from the constructor, so after cancelling,
     * this instance draws nothing more.
     */
    public void stopVisualizerTask() {
        if (visualizerTask != null) {
            visualizerTask.cancel();
        }
    }

    public boolean hasActiveVisualizer(Player player) {
        return activeVisualizers.contains(player.getUniqueId());
    }
}
