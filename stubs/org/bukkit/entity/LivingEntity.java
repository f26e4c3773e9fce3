// Bukkit API stand-in (see README).
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public interface LivingEntity extends Entity {
    AttributeInstance getAttribute(Attribute attribute);
}
