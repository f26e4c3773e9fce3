// Stand-in for the Bukkit API (see README): only what the plug-in calls. Not part of the plug-in.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, COW, MINECART
}
