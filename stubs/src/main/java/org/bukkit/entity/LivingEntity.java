// Stand-in for Bukkit's LivingEntity: a mob or a player that can be killed.
package org.bukkit.entity;

public interface LivingEntity {
    /** The player who killed this entity, or null. */
    Player getKiller();
}
