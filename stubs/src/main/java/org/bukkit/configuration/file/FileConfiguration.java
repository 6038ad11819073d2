// Stand-in for the Bukkit API's FileConfiguration: the values of config.yml over its defaults.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public FileConfiguration options() {
        return this;
    }

    /**
     * Ignores copy; in Bukkit it makes defaults part of saved values.
     */
    public FileConfiguration copyDefaults(boolean copy) {
        return this;
    }
}
