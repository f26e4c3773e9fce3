// Bukkit API stand-in (see README).
package org.bukkit.event;

// Handlers run in this order.
public enum EventPriority {
    /**
     * Bukkit also has LOW, HIGH, HIGHEST and MONITOR; this stub has only these two.
     */
    LOWEST, NORMAL
}
