// Stand-in for Bukkit's ItemMeta: the meta of an item that has nothing more than its type.
package org.bukkit.inventory.meta;

public class ItemMeta {
}
