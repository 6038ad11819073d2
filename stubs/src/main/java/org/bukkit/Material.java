// Stand-in for the Bukkit API's Material: the materials the plug-in uses.
package org.bukkit;

/**
 * Only four constants, unlike Bukkit's full list.
 */
public enum Material {
    IRON_BLOCK, WOOL, BARRIER, GLASS
}
