package com.lorrovik.advteams.utils;

import com.lorrovik.advteams.AdvancedTeams;
import com.lorrovik.advteams.models.Team;
import com.lorrovik.advteams.models.TeamClaim;

import java.awt.Color;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

/**
 * Draws the claims around the map's owner: each chunk is an 8x8 pixel square, so the 128x128 map
 * covers 16x16 chunks with the owner's chunk just right of and below the centre. The owner's own
 * team's claims are green, other teams' red, and unclaimed chunks stay blank.
 */
public class ClaimMapRenderer extends MapRenderer {
    private static final int CHUNK_PIXELS = 8;
    private static final int RADIUS = 8;

    private final AdvancedTeams plugin;
    private final Player player;

    public ClaimMapRenderer(AdvancedTeams plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    @Override
    public void render(MapView map, MapCanvas canvas, Player viewer) {
        Team team = plugin.getTeamManager().getPlayerTeam(player.getUniqueId());
        Chunk center = player.getLocation().getChunk();

        for (int dx = -RADIUS; dx < RADIUS; dx++) {
            for (int dz = -RADIUS; dz < RADIUS; dz++) {
                TeamClaim claim = plugin.getClaimManager().getClaimAt(
                        center.getWorld().getChunkAt(center.getX() + dx, center.getZ() + dz));
                if (claim == null) continue;

                Color color = team != null && team.getName().equals(claim.getTeamName())
                        ? Color.GREEN : Color.RED;
                for (int px = 0; px < CHUNK_PIXELS; px++) {
                    for (int pz = 0; pz < CHUNK_PIXELS; pz++) {
                        canvas.setPixelColor((dx + RADIUS) * CHUNK_PIXELS + px,
                                (dz + RADIUS) * CHUNK_PIXELS + pz, color);
                    }
                }
            }
        }
    }
}
