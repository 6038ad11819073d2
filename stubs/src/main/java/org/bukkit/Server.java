// Stand-in for a Minecraft server: its commands, listeners and scheduler, with no server-ip set.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<>();
    private final AtomicInteger pending = new AtomicInteger();

    public String getIp() {
        return "";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void register(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    /**
     * Bukkit's server also resolves aliases and fallback prefixes through its command map; here
     * only the exact lowercased first word is found.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        try {
            if(command == null || command.getExecutor() == null) {
                sender.sendMessage("Unknown command.");
                return false;
            }
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }catch(RuntimeException e) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            Logger.getLogger("Server").log(Level.SEVERE, "Exception executing command '" + line + "'", e);
            return false;
        }
    }

    /**
     * Bukkit's Server has no schedule or runTasks; tasks go through getScheduler(), whose
     * main-thread tasks run on server ticks.
     */
    public void schedule(Runnable task, boolean async) {
        pending.incrementAndGet();
        Runnable run = () -> {
            try {
                task.run();
            }catch(RuntimeException e) {
                Logger.getLogger("Server").log(Level.WARNING, "Exception in task", e);
            }finally {
                pending.decrementAndGet();
            }
        };
        if(async) {
            new Thread(run).start();
        }
        else {
            mainThread.add(run);
        }
    }

    public void runTasks() throws InterruptedException {
        while(pending.get() > 0) {
            Runnable task = mainThread.poll(10, TimeUnit.MILLISECONDS);
            if(task != null) {
                task.run();
            }
        }
    }
}
