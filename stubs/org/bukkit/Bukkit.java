// Stand-in for the Bukkit API: static access to the one running server.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("An inventory needs 9 to 54 slots in rows of 9, not " + size);
        }
        // The owner is ignored here; Bukkit keeps it as the inventory's holder.
        return new Inventory(size, title);
    }
}
