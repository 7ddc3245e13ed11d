// Stand-in for a Minecraft server's console: loads the plug-in in the working folder and plays typed lines as players' actions.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ServerConsole {
    private static final String USAGE = String.join("\n",
        "Lines:",
        "  join NAME [WORLD]        NAME joins, standing at 0 64 0 in WORLD (default world)",
        "  op NAME                  NAME becomes an operator",
        "  NAME /COMMAND [ARGS]     NAME types the command",
        "  /COMMAND [ARGS]          the console runs the command",
        "  tp NAME WORLD X Y Z      NAME is teleported there",
        "  use NAME SLOT [BLOCK]    NAME right-clicks holding hotbar slot SLOT, on a block of type BLOCK or at the air",
        "  click NAME SLOT          NAME clicks raw slot SLOT of the open menu",
        "  close NAME               NAME closes the open menu",
        "  damage NAME CAUSE        NAME takes 1 damage of that cause (FALL, DROWNING, FIRE, ...)",
        "  attack NAME VICTIM       NAME hits VICTIM for 1",
        "  hunger NAME              NAME's food level would drop by one",
        "  break NAME BLOCK         NAME breaks a block of that type",
        "  place NAME BLOCK         NAME places a block of that type",
        "  show NAME                NAME's position, state, items and open menu",
        "  stop                     disables the plug-in and ends");

    private ServerConsole() {
    }

    /** The arguments name the worlds loaded at start (default: world). */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File("."));
        for (String world : args.length > 0 ? args : new String[] {"world"}) {
            server.createWorld(world);
        }
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            try {
                run(server, line.trim().split(" +"));
            } catch (RuntimeException e) {
                System.out.println(USAGE);
            }
        }
        server.shutdown();
    }

    private static void run(Server server, String[] words) {
        String line = String.join(" ", words);
        if (words[0].startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        if (words[0].equals("join")) {
            server.join(words[1], words.length > 2 ? words[2] : "world");
            return;
        }
        Player player = player(server, words[words[1].startsWith("/") ? 0 : 1]);
        if (words[1].startsWith("/")) {
            player.performCommand(line.substring(line.indexOf('/') + 1));
            return;
        }
        Event event = switch (words[0]) {
            case "op" -> {
                player.setOp(true);
                yield null;
            }
            case "tp" -> {
                player.teleport(new Location(server.createWorld(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]), Double.parseDouble(words[5])));
                yield null;
            }
            case "use" -> new PlayerInteractEvent(player, words.length > 3 ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR,
                player.getInventory().getItem(Integer.parseInt(words[2])), words.length > 3 ? new Block(Material.valueOf(words[3])) : null);
            case "click" -> {
                InventoryView view = player.getOpenInventory();
                if (view == null) {
                    throw new IllegalStateException(words[1] + " has no menu open");
                }
                yield new InventoryClickEvent(view, Integer.parseInt(words[2]));
            }
            case "close" -> {
                player.closeInventory();
                yield null;
            }
            case "damage" -> new EntityDamageEvent(player, DamageCause.valueOf(words[2]), 1);
            case "attack" -> new EntityDamageByEntityEvent(player, player(server, words[2]), DamageCause.ENTITY_ATTACK, 1);
            case "hunger" -> new FoodLevelChangeEvent(player, player.getFoodLevel() - 1);
            case "break" -> {
                // The block type is only checked by name and then dropped: this stub's
                // BlockBreakEvent takes just the player, while Bukkit's also takes the broken
                // block, and the same holds for place.
                Material.valueOf(words[2]);
                yield new BlockBreakEvent(player);
            }
            case "place" -> {
                Material.valueOf(words[2]);
                yield new BlockPlaceEvent(player);
            }
            case "show" -> {
                show(player);
                yield null;
            }
            default -> throw new IllegalArgumentException(words[0]);
        };
        if (event == null) {
            return;
        }
        server.getPluginManager().callEvent(event);
        boolean cancelled = ((Cancellable) event).isCancelled();
        System.out.println("cancelled: " + cancelled);
        if (cancelled) {
            return;
        }
        // Calling an event only runs the listeners, so damage and food changes that were not
        // cancelled are applied here by hand, where a real server would apply them itself.
        if (event instanceof EntityDamageEvent damage) {
            Player victim = (Player) damage.getEntity();
            victim.setHealth(Math.max(0, victim.getHealth() - damage.getDamage()));
        } else if (event instanceof FoodLevelChangeEvent food) {
            player.setFoodLevel(food.getFoodLevel());
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private static void show(Player player) {
        Location at = player.getLocation();
        System.out.printf("%s in %s at %.2f %.2f %.2f, %s, health %.1f, food %d%n", player.getName(), at.getWorld().getName(),
            at.getX(), at.getY(), at.getZ(), player.getGameMode(), player.getHealth(), player.getFoodLevel());
        showItems(player.getInventory());
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            System.out.println("menu: " + view.getTitle());
            showItems(view.getTopInventory());
        }
    }

    private static void showItems(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                System.out.println("  slot " + slot + ": " + item.getType() + " x" + item.getAmount()
                    + (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "") + (meta.hasLore() ? " " + meta.getLore() : ""));
            }
        }
    }
}
