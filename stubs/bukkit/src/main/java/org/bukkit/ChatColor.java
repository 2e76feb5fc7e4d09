// Stand-in for the Bukkit server API: colour codes in chat text.
package org.bukkit;

public final class ChatColor {
    public static final char COLOR_CHAR = '\u00A7';

    private ChatColor() {
    }

    /**
     * Unlike Bukkit, keeps letter case and ignores x codes.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(altColorChar))
                + "([0-9A-FK-OR])", COLOR_CHAR + "$1");
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }
}
