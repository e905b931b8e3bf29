package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The debug overlay: the touch areas. */
public class Hud2 {
    public static void drawDebug() { HitArea.drawAllAreas(); }
}
