package com.drarara.menuapi.core;

import com.drarara.menuapi.components.Menu;
import com.drarara.menuapi.components.MenuObject;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MenuAPI implements Listener {
    /**
     * One shared instance; menus register through i() and it must be registered as a listener to
     * see clicks.
     */
    private static final MenuAPI instance = new MenuAPI();
    // The menu each player opened last.
    private final Map<Player, Menu> openMenus = new HashMap<>();

    public static MenuAPI i() {
        return instance;
    }

    public void menuOpened(Player p, Menu menu) {
        openMenus.put(p, menu);
    }

    // A click in an open menu takes nothing out of it, and goes to the clicked object's listener.
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Menu menu = openMenus.get(e.getWhoClicked());

        // Compared by identity: a click in any other inventory, even after this menu, is left
        // alone.
        if(menu != null && menu.getInventory() == e.getInventory()) {
            // Cancelled before the listener runs, so the item stays even if the listener opens
            // another menu or throws.
            e.setCancelled(true);
            MenuObject obj = menu.getMenuObjectAt(e.getSlot());

            if(obj != null && obj.getActionListener() != null) {
                obj.getActionListener().onClick(e.getWhoClicked(), menu, obj);
            }
        }
    }
}
