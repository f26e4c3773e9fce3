// Stand-in for the Bukkit API (see README): only what the plug-in calls. Not part of the plug-in.
package org.bukkit.event;

// Handlers run in this order.
public enum EventPriority {
    LOWEST, NORMAL
}
