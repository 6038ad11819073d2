// Stand-in for the Bukkit API's BukkitRunnable: a task for the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Returns no BukkitTask, unlike Bukkit's runTask.
     */
    public void runTask(JavaPlugin plugin) {
        plugin.getServer().schedule(this, false);
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        plugin.getServer().schedule(this, true);
    }
}
