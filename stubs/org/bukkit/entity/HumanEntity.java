// Stand-in for the Bukkit API: a human entity, who can click in and close menus.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
}
