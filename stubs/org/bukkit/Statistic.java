// Stand-in for the Bukkit API: the statistic the plug-in reads; PLAY_ONE_MINUTE counts ticks played.
package org.bukkit;

public enum Statistic {
    PLAY_ONE_MINUTE
}
