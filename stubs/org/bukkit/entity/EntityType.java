// Bukkit API stand-in (see README).
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, COW, MINECART
}
