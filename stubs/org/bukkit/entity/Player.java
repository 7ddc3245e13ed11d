// Stand-in for the Bukkit API: an online player, whose messages print as "[NAME] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player implements HumanEntity, CommandSender {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final long firstPlayed = System.currentTimeMillis();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private int fireTicks;
    private boolean op;
    private InventoryView openView;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.isPermitted(permission, op);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean performCommand(String command) {
        System.out.println(name + " issued server command: /" + command);
        return server.dispatchCommand(this, command);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Fires PlayerChangedWorldEvent when the world changes. */
    public boolean teleport(Location destination) {
        // Unlike Bukkit, no cancellable PlayerTeleportEvent is fired, so the move always happens
        // and true is returned.
        World from = getWorld();
        location = destination;
        if (from != destination.getWorld()) {
            server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        }
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is kept; Bukkit throws IllegalArgumentException below 0 or above the maximum.
        this.health = health;
    }

    public double getMaxHealth() {
        // This is fixed at 20, while Bukkit reads the changeable max-health attribute.
        return 20;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Nothing to send: there is no client. */
    public void updateInventory() {
    }

    /** A menu already open is closed first. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(inventory, this);
        return openView;
    }

    /** The open menu, or null when none is open. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        InventoryView view = openView;
        if (view != null) {
            openView = null;
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    /** Ticks since the first join; PLAY_ONE_MINUTE is the only statistic kept. */
    public int getStatistic(Statistic statistic) {
        // This counts wall-clock time and ignores its argument; Bukkit reads the stored count for
        // the given statistic.
        return (int) ((System.currentTimeMillis() - firstPlayed) / 50);
    }

    public long getFirstPlayed() {
        return firstPlayed;
    }

    /** The player is online, so last played is now. */
    public long getLastPlayed() {
        return System.currentTimeMillis();
    }
}
