// Stand-in for Bukkit's Material: the item types BookStats and the stand-in server use.
package org.bukkit;

public enum Material {
    AIR, WRITTEN_BOOK
}
