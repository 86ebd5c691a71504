// Stand-in for the Paper server (see README), not the real API.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** The stand-in server's console: one line of standard input at a time, see README.md. */
public final class Console {

    private static final String USAGE = "usage: join NAME | NAME /COMMAND | NAME tp|slot|break|place|click|die|quit ..."
            + " | wait SECONDS | block WORLD X Y Z | show NAME | stop (see README.md)";

    private Console() {}

    public static void main(String[] args) throws Exception {
        // Server is built here from a folder path and started with load(); in the Bukkit API,
        // Server is an interface with no constructor, and plugins get it from the running server.
        Server server = new Server(new File(args.length > 0 ? args[0] : "run"));
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) run(server, line.trim());
        server.stop();
    }

    static void run(Server server, String line) throws InterruptedException {
        if (line.isEmpty()) return;
        if (line.startsWith("#")) {
            System.out.println(line);
            return;
        }
        String[] a = line.split(" +");
        try {
            switch (a[0]) {
                case "join" -> server.join(a[1]);
                case "wait" -> server.waitTicks((int) Math.round(Double.parseDouble(a[1]) * 20));
                case "block" -> System.out.println(server.getWorld(a[1]).getBlockAt(i(a[2]), i(a[3]), i(a[4])).getType());
                case "show" -> show(server.getPlayerExact(a[1]));
                default -> act(server, server.getPlayerExact(a[0]), a, line);
            }
        } catch (RuntimeException e) {
            System.out.println(USAGE);
        }
    }

    private static void act(Server server, Player p, String[] a, String line) {
        if (a[1].startsWith("/")) {
            server.dispatch(p, line.substring(line.indexOf('/')));
            return;
        }
        switch (a[1]) {
            case "tp" -> {
                World w = server.getWorld(a[2]);
                p.teleportAsync(a.length > 6
                        ? new Location(w, d(a[3]), d(a[4]), d(a[5]), (float) d(a[6]), (float) d(a[7]))
                        : new Location(w, d(a[3]), d(a[4]), d(a[5])));
            }
            case "slot" -> p.getInventory().setItem(i(a[2]), new ItemStack(Material.valueOf(a[3]), a.length > 4 ? i(a[4]) : 1));
            case "break" -> server.breakBlock(p, i(a[2]), i(a[3]), i(a[4]));
            case "place" -> server.place(p, i(a[2]), i(a[3]), i(a[4]), Material.valueOf(a[5]));
            case "click" -> server.click(p, i(a[2]));
            case "die" -> server.die(p);
            case "quit" -> server.quit(p);
            default -> throw new IllegalArgumentException(a[1]);
        }
    }

    private static void show(Player p) {
        Location l = p.getLocation();
        System.out.println(p.getName() + " in " + l.getWorld().getName() + " at " + l.getX() + " " + l.getY() + " " + l.getZ());
        items("  inventory", p.getInventory());
        // This stub's getOpenInventory gives an Inventory with a Component title, or null when
        // nothing is open; Bukkit's returns an InventoryView, which is never null and shows the
        // player's own crafting view when no other inventory is open.
        Inventory open = p.getOpenInventory();
        if (open != null) items("  open: " + plain(open.getTitle()), open);
    }

    private static void items(String heading, Inventory inv) {
        System.out.println(heading);
        for (int slot = 0; slot < inv.getSize(); slot++) {
            ItemStack item = inv.getItem(slot);
            if (item == null) continue;
            Component name = item.getItemMeta().displayName();
            System.out.println("    " + slot + " " + item.getType() + " x" + item.getAmount() + (name == null ? "" : " " + plain(name)));
        }
    }

    private static String plain(Component c) { return PlainTextComponentSerializer.plainText().serialize(c); }
    private static int i(String s)           { return Integer.parseInt(s); }
    private static double d(String s)        { return Double.parseDouble(s); }
}
