/*
 * Formats a tick count as days, hours and minutes, and a millisecond timestamp as a local date
 * string.
 */
package belvavex.letsPlay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public static String formatPlaytime(int ticks) {
        // 20 ticks per second. Example: 90000 ticks gives 4500 s, which is "1h 15m"; leftover
        // seconds are dropped, so anything under a minute gives "0m".
        long seconds = ticks / 20;
        long days = TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) % 24;
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60;
        
        StringBuilder time = new StringBuilder();
        if (days > 0) time.append(days).append("d ");
        if (hours > 0) time.append(hours).append("h ");
        if (minutes > 0) time.append(minutes).append("m");
        
        return time.length() > 0 ? time.toString().trim() : "0m";
    }

    public static String formatDate(long timestamp) {
        // Uses the default time zone and the shared day/month/year hour:minute pattern.
        return dateFormat.format(new Date(timestamp));
    }

}
