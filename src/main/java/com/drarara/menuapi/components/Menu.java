/*
 * Keeps a menu's objects by slot beside the Bukkit inventory that shows their items, so MenuAPI
 * can map a clicked slot back to its object. Objects go in through setMenuObjectAt, which writes
 * both places.
 */
package com.drarara.menuapi.components;

import com.drarara.menuapi.core.MenuAPI;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Menu {
    private final Inventory inventory;
    private final Map<Integer, MenuObject> objects = new HashMap<>();
    private HashMap<Object, Object> metadata = new HashMap<>();

    public Menu(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Registering before opening makes MenuAPI take this menu as the player's open one for later
     * clicks.
     */
    public void openForPlayer(Player p) {
        MenuAPI.i().menuOpened(p, this);
        p.openInventory(inventory);
    }

    public HashMap<Object, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<Object, Object> metadata) {
        this.metadata = metadata;
    }

    // A full menu leaves the object out, as a full inventory does an item.
    public void addMenuObject(MenuObject obj) {
        int slot = inventory.firstEmpty();

        if(slot >= 0) {
            setMenuObjectAt(new Coordinates(this, slot), obj);
        }
    }

    public void setMenuObjectAt(Coordinates c, MenuObject obj) {
        // An object already at that slot is replaced in both the map and the inventory.
        objects.put(c.getSlot(), obj);
        inventory.setItem(c.getSlot(), obj.getItemStack());
    }

    public MenuObject getMenuObjectAt(int slot) {
        return objects.get(slot);
    }
}
