/*
 * Shows team claims to a player, either as a particle outline of a claimed chunk or as a
 * handed-out map item. Outlines are built from four chunk corners at the player's current height,
 * joined by straight lines of particles sent only to that player. The map view keeps only a
 * ClaimMapRenderer built for the player.
 */
package com.lorrovik.advteams.utils;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.TeamClaim;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;

public class ClaimVisualizer {
    private final AdvancedTeams plugin;

    public ClaimVisualizer(AdvancedTeams plugin) {
        this.plugin = plugin;
    }

    public void showClaimBorders(Player player, TeamClaim claim) {
        // Corners use chunk-local block 0 and 15 at the player's block Y, so the square follows
        // the player's height; for a chunk starting at x=32 the edge runs from 32 to 47.
        Location corner1 = claim.getChunk().getBlock(0, player.getLocation().getBlockY(), 0).getLocation();
        Location corner2 = claim.getChunk().getBlock(15, player.getLocation().getBlockY(), 0).getLocation();
        Location corner3 = claim.getChunk().getBlock(15, player.getLocation().getBlockY(), 15).getLocation();
        Location corner4 = claim.getChunk().getBlock(0, player.getLocation().getBlockY(), 15).getLocation();

        // Draw particle lines between corners
        drawParticleLine(player, corner1, corner2);
        drawParticleLine(player, corner2, corner3);
        drawParticleLine(player, corner3, corner4);
        drawParticleLine(player, corner4, corner1);
    }

    /**
     * Looks up the claim for the chunk and draws nothing when it is unclaimed.
     */
    public void showClaimBorders(Player player, Chunk chunk) {
        TeamClaim claim = plugin.getClaimManager().getClaimAt(chunk);
        if (claim != null) {
            showClaimBorders(player, claim);
        }
    }

    private void drawParticleLine(Player player, Location start, Location end) {
        double distance = start.distance(end);
        double step = 0.5; // Particle spacing
        
        // Dividing by the distance gives a unit direction, so dx * i moves exactly i blocks along
        // the line.
        double dx = (end.getX() - start.getX()) / distance;
        double dy = (end.getY() - start.getY()) / distance;
        double dz = (end.getZ() - start.getZ()) / distance;

        // With a 15-block side and 0.5 steps this places 30 particles per side; the end point is
        // left out but is drawn as the next side's start.
        for (double i = 0; i < distance; i += step) {
            Location particleLoc = start.clone().add(dx * i, dy * i, dz * i);
            // Sent to this player alone, one particle with zero offset and speed so it stays on
            // the line.
            player.spawnParticle(Particle.END_ROD, particleLoc, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    public void showClaimMap(Player player) {
        MapView view = Bukkit.createMap(player.getWorld());
        // Default renderers are removed so the map shows only the claim renderer's output.
        view.getRenderers().forEach(view::removeRenderer);
        view.addRenderer(new ClaimMapRenderer(plugin, player));

        ItemStack map = new ItemStack(Material.FILLED_MAP);
        MapMeta meta = (MapMeta) map.getItemMeta();
        meta.setMapView(view);
        map.setItemMeta(meta);

        player.getInventory().addItem(map);
    }
}
