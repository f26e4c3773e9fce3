// Bukkit API stand-in (see README).
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.Configuration;

public abstract class FileConfiguration implements Configuration {
    // The parsed YAML document: nested maps, or null when empty.
    Object root;
    private Configuration defaults;

    // A dotted path walks nested keys; a value absent here comes from the defaults, else def.
    @Override
    public String getString(String path, String def) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        if (value != null) return value.toString();
        return defaults != null ? defaults.getString(path, def) : def;
    }

    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }
}
