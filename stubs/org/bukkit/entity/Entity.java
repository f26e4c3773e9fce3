// Stand-in for the Bukkit API (see README): only what the plug-in calls. Not part of the plug-in.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
    String getName();

    UUID getUniqueId();

    EntityType getType();
}
