/*
 * Pairs a name and an index with an ItemSource, which the constructor leaves null.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ItemEntry {
    String name;
    ItemSource source;
    int index;

    public ItemEntry(GameState2 owner, String name, int index) {
        this.name = name;
        this.index = index;
    }
}
