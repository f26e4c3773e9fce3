// Bukkit API stand-in (see README).
package org.bukkit.configuration;

public interface Configuration {
    String getString(String path, String def);
}
