// Stand-in for the Bukkit API: an entity in a world.
package org.bukkit.entity;

public interface Entity {
}
