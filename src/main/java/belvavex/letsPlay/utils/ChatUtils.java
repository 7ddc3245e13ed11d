package belvavex.letsPlay.utils;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

public class ChatUtils {

    /**
     * Turns & colour codes such as "&a" into the game's section-sign codes.
     */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> colorize(List<String> lines) {
        List<String> colorized = new ArrayList<>();
        for (String line : lines) {
            colorized.add(colorize(line));
        }
        return colorized;
    }
}
