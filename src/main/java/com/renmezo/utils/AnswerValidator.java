package com.renmezo.utils;

import com.renmezo.RenmeZo;

import org.bukkit.ChatColor;

public class AnswerValidator {

    /**
     * Both answers are normalized the same way before the exact comparison.
     */
    public static boolean validate(RenmeZo plugin, String playerAnswer, String correctAnswer) {
        String normalizedPlayer = normalize(plugin, playerAnswer);
        String normalizedCorrect = normalize(plugin, correctAnswer);
        
        return normalizedPlayer.equals(normalizedCorrect);
    }

    private static String normalize(RenmeZo plugin, String text) {
        String result = text;
        // Colour codes are stripped first, so trimming also removes a space they leave behind, as in
        // "&a yes" becoming "yes".
        if (plugin.getConfigManager().ignoreColorCodes()) {
            result = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', result));
        }
        if (plugin.getConfigManager().trimSpaces()) {
            result = result.trim();
        }
        if (plugin.getConfigManager().isCaseInsensitive()) {
            result = result.toLowerCase();
        }
        return result;
    }
}
