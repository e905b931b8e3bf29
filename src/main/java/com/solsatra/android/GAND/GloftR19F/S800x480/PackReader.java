package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The resource pack that sprites are read from while it is open. */
public class PackReader {
    public static String openPack;

    public static void open(String name) {
        openPack = name;
    }

    public static void close() {
        openPack = null;
    }
}
