package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The sprites loaded for one screen, freed when it closes. */
public class ScreenCache {
    public static final java.util.Vector sprites = new java.util.Vector();

    public static void release() {
        sprites.removeAllElements();
    }
}
