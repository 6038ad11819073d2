/*
 * MenuAPI calls it when a player clicks an object's slot.
 */
package com.drarara.menuapi.components;

import org.bukkit.entity.Player;

public interface ActionListener {
    void onClick(Player p, Menu menu, MenuObject obj);
}
