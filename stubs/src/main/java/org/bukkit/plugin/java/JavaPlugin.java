// Stand-in for the Bukkit API's JavaPlugin: data folder plugins/<name>/, config.yml over its defaults, logger, enabled state.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private String name;
    private boolean enabled;
    private byte[] defaults;
    private FileConfiguration config;

    /**
     * Bukkit sets name and folder through its plug-in loader, and JavaPlugin reads config.yml
     * lazily on the first getConfig call, not here.
     */
    public void init(String name) throws IOException {
        this.name = name;
        try(InputStream in = getClass().getResourceAsStream("/config.yml")) {
            defaults = in.readAllBytes();
        }
        Map<String, Object> values = new Yaml().load(new String(defaults));
        File file = new File(getDataFolder(), "config.yml");
        if(file.exists()) {
            values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath())));
        }
        config = new FileConfiguration(values);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if(this.enabled != enabled) {
            this.enabled = enabled;
            if(enabled) {
                onEnable();
            }
            else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * Bukkit returns a PluginLogger that prefixes records with the plug-in's name.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public File getDataFolder() {
        return new File("plugins", name);
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        try {
            if(!file.exists()) {
                getDataFolder().mkdirs();
                Files.write(file.toPath(), defaults);
            }
        }catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
