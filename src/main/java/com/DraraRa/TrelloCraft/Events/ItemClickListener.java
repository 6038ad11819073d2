package com.DraraRa.TrelloCraft.Events;

import com.drarara.menuapi.components.ActionListener;
import com.drarara.menuapi.components.Menu;
import com.drarara.menuapi.components.MenuObject;

import org.bukkit.entity.Player;

/**
 * Goes from menu to menu through the commands that build them. Comment items do nothing.
 */
public class ItemClickListener implements ActionListener {
    /**
     * Clicks reach this only through MenuAPI, which has already cancelled them, so no branch here
     * can let an item be taken.
     */
    @Override
    public void onClick(Player p, Menu menu, MenuObject obj) {
        Object type = obj.getMetadata().get("type");

        if("board".equals(type) || "card".equals(type)) {
            // Runs as though the player typed it, so the command builds and opens the next menu;
            // an object without an id sends "null".
            p.performCommand("trello " + type + " " + obj.getMetadata().get("id"));
        }
        else if("back".equals(type)) {
            // Back goes from a card's menu to its board's, and from a board's to the list.
            p.performCommand("card".equals(menu.getMetadata().get("type")) ? "trello board " + menu.getMetadata().get("boardID") : "trello list");
        }
    }
}
