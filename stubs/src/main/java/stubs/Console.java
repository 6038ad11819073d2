// Stand-in for a Minecraft server's console: loads the plug-in of plugin.yml, then runs lines read from standard input.
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {
    private final Server server = new Server();
    private final CommandSender console = new CommandSender();
    private final Player player = new Player();
    private final JavaPlugin plugin;

    public Console() throws Exception {
        Bukkit.setServer(server);
        Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"));
        for(Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            server.register(new PluginCommand((String) command));
        }
        plugin.setEnabled(true);
        server.runTasks();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public String run(String line) throws InterruptedException {
        Inventory open = player.getOpenInventory();
        if(line.startsWith("click ")) {
            InventoryClickEvent click = new InventoryClickEvent(player, open, Integer.parseInt(line.substring(6)));
            server.getPluginManager().callEvent(click);
            // An uncancelled click empties the slot, imitating an item taken onto the cursor; a
            // server also offers shift-clicks, drags and item placing, none imitated here.
            if(!click.isCancelled() && open != null) {
                open.setItem(click.getSlot(), null);
            }
        }
        else {
            server.dispatchCommand(line.startsWith("/") ? player : console, line.replaceFirst("^/", ""));
        }
        // A real server keeps ticking instead; here run blocks until every scheduled task, async
        // ones included, has finished.
        server.runTasks();
        StringBuilder out = new StringBuilder();
        console.takeMessages().forEach(message -> out.append("[console] ").append(message).append('\n'));
        player.takeMessages().forEach(message -> out.append("[player] ").append(message).append('\n'));
        open = player.getOpenInventory();
        if(open != null) {
            out.append("open: ").append(open.getTitle()).append('\n');
            for(int slot = 0; slot < open.getSize(); slot++) {
                ItemStack item = open.getItem(slot);
                if(item != null) {
                    out.append(String.format("  %2d %s:%d %s %s%n", slot, item.getType(), item.getDurability(), item.getItemMeta().getDisplayName(), item.getItemMeta().getLore()));
                }
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Console console = new Console();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            System.out.print(line.isBlank() ? "" : console.run(line.trim()));
        }
        console.getPlugin().setEnabled(false);
    }
}
