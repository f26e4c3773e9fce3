/*
 * Resizes living entities through the scale attribute and keeps enough state to undo it.
 * SizeCommand stores a pending size per player with addPending, and the next time that player hits
 * a non-player living entity, onEntityDamage cancels the damage, consumes the entry and calls
 * applySize. Both applySize and applyPlayerSize record an entity's base scale the first time they
 * change it, in one map keyed by UUID, and BASE writes it back and forgets it. clearAll restores
 * every recorded scale and empties both maps.
 */
package dev.sizer.plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class MobSizeHandler implements Listener {

    private final SizerPlugin plugin;

    /**
     * Player UUID to the size chosen for their next hit; the entry lasts until a valid hit
     * consumes it, the player cancels or replaces it, or clearAll runs.
     */
    private final Map<UUID, SizeType> pendingSelection = new HashMap<>();

    // Scale each entity had before it was first resized, used to restore it
    private final Map<UUID, Double> originalScales = new HashMap<>();

    public MobSizeHandler(SizerPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Overwrites any earlier selection for the same player, since the map holds one entry per
     * UUID.
     */
    public void addPending(Player player, SizeType sizeType) {
        pendingSelection.put(player.getUniqueId(), sizeType);
    }

    public boolean isPending(Player player) {
        return pendingSelection.containsKey(player.getUniqueId());
    }

    public void removePending(Player player) {
        pendingSelection.remove(player.getUniqueId());
    }

    // A player with a pending selection resizes the mob they hit instead of damaging it
    @EventHandler(priority = EventPriority.LOWEST)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player)) return;
        if (!pendingSelection.containsKey(player.getUniqueId())) return;

        // Cancelled even when the target proves invalid below, so a pending player never deals
        // damage; LOWEST priority lets this run before other listeners.
        event.setCancelled(true);

        Entity target = event.getEntity();

        // Invalid targets leave the pending selection in place, so the player can simply hit
        // another mob.
        if (target instanceof Player) {
            player.sendMessage(plugin.getLang("error.cannot-resize-player"));
            return;
        }

        if (!(target instanceof LivingEntity livingEntity)) {
            player.sendMessage(plugin.getLang("error.living-only"));
            return;
        }

        // Removed only after the target checks pass, so each selection resizes exactly one entity.
        SizeType sizeType = pendingSelection.remove(player.getUniqueId());
        applySize(livingEntity, sizeType);
        player.sendMessage(plugin.getLang("mob.resized")
                .replace("%name%", target.getName())
                .replace("%size%", sizeType.getDisplayName()));
    }

    public void applySize(LivingEntity entity, SizeType sizeType) {
        AttributeInstance scaleAttr = entity.getAttribute(Attribute.GENERIC_SCALE);
        // Entities without the scale attribute are skipped before any original scale is recorded.
        if (scaleAttr == null) {
            plugin.getLogger().warning("Entity " + entity.getType()
                    + " does not support GENERIC_SCALE attribute.");
            return;
        }

        // Only the first resize records a value, so XL then XXL then BASE returns to the scale
        // from before XL, not to 1.5.
        if (!originalScales.containsKey(entity.getUniqueId())) {
            originalScales.put(entity.getUniqueId(), scaleAttr.getBaseValue());
        }

        // BASE with no earlier resize records the current value and removes it at once, leaving
        // the scale unchanged.
        if (sizeType == SizeType.BASE) {
            double original = originalScales.remove(entity.getUniqueId());
            scaleAttr.setBaseValue(original);
        } else {
            scaleAttr.setBaseValue(sizeType.getScale());
        }
    }

    /**
     * Same record-then-restore logic as applySize, but silent when the attribute is missing;
     * player and mob entries share originalScales.
     */
    public void applyPlayerSize(Player player, SizeType sizeType) {
        AttributeInstance scaleAttr = player.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttr == null) return;

        if (!originalScales.containsKey(player.getUniqueId())) {
            originalScales.put(player.getUniqueId(), scaleAttr.getBaseValue());
        }

        if (sizeType == SizeType.BASE) {
            double original = originalScales.remove(player.getUniqueId());
            scaleAttr.setBaseValue(original);
        } else {
            scaleAttr.setBaseValue(sizeType.getScale());
        }
    }

    public void clearAll() {
        // Entities the server can no longer find are skipped, yet their entries are still dropped
        // by the clear below.
        for (UUID uuid : originalScales.keySet()) {
            Entity entity = plugin.getServer().getEntity(uuid);
            if (entity instanceof LivingEntity living) {
                AttributeInstance attr = living.getAttribute(Attribute.GENERIC_SCALE);
                if (attr != null) {
                    attr.setBaseValue(originalScales.get(uuid));
                }
            }
        }
        originalScales.clear();
        pendingSelection.clear();
    }
}
