// Bukkit API stand-in (see README).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Entity getEntity(UUID uuid);
}
