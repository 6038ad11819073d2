/*
 * Pairs an item stack shown in a menu with free-form metadata and the listener MenuAPI calls on a
 * click; ItemClickListener reads the type and id keys of that metadata.
 */
package com.drarara.menuapi.components;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuObject {
    private final ItemStack stack;
    private HashMap<Object, Object> metadata = new HashMap<>();
    private ActionListener actionListener;

    public MenuObject(ItemStack stack) {
        this.stack = stack;
    }

    public MenuObject(Material material, byte data, String name, List<String> lore) {
        // The data byte becomes the stack's durability, so data 8 on WOOL prints as WOOL:8 in
        // Console output; Bukkit's getItemMeta returns a copy, hence setItemMeta after the edits.
        this(new ItemStack(material, 1, data));
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        stack.setItemMeta(meta);
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public HashMap<Object, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<Object, Object> metadata) {
        this.metadata = metadata;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
