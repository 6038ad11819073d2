// Stand-in for the Bukkit API's PluginCommand: a command a plug-in declares, and its executor.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String name;
    private CommandExecutor executor;

    public PluginCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
