/*
 * Holds one inventory slot index, which Menu uses to place objects.
 */
package com.drarara.menuapi.components;

public class Coordinates {
    private final int slot;

    public Coordinates(Menu menu, int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
