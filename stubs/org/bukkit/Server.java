// Stand-in for the Bukkit API (see README): only what the plug-in calls. Not part of the plug-in.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Entity getEntity(UUID uuid);
}
