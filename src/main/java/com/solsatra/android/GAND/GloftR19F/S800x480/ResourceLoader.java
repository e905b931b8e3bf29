package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The resources loaded for a match, by slot: a team's data. */
public class ResourceLoader {
    public static byte[][] slots = new byte[2][];

    public static void load(byte[] data, int slot) {
        slots[slot] = data;
    }

    public static void unloadAll() {
        slots = new byte[2][];
    }
}
