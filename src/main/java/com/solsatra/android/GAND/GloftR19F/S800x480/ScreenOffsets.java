package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The focused row of the current list, -1 when none. */
public class ScreenOffsets {
    public static int focusIndex = -1;
}
