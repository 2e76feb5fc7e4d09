package com.lorrovik.advteams.utils;

import com.lorrovik.advteams.AdvancedTeams;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Texts come from config.yml under "messages.<key>", with & colour codes. The pairs are
 * placeholder names and values in turn: ("team", "Red") turns %team% into Red.
 */
public class MessageUtils {
    private final AdvancedTeams plugin;

    public MessageUtils(AdvancedTeams plugin) {
        this.plugin = plugin;
    }

    /**
     * A null player sends the message to the console.
     */
    public void sendMessage(Player player, String key, String... pairs) {
        String message = getFormattedMessage(key, pairs);
        if (player == null) {
            Bukkit.getConsoleSender().sendMessage(message);
        } else {
            player.sendMessage(message);
        }
    }

    /**
     * A key missing from config.yml gives the key itself, so the gap shows in game.
     */
    public String getFormattedMessage(String key, String... pairs) {
        String message = plugin.getConfig().getString("messages." + key, key);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            message = message.replace("%" + pairs[i] + "%", pairs[i + 1]);
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
