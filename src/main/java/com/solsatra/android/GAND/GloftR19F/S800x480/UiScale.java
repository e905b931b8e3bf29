package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The UI scale factor that ScreenLayout's sizes are built from (its comments count with 10). */
public class UiScale {
    public static int scaleFactor = 10;
    /** The ms an online request may take; menu entries animate over 1 << scaleShift frames. */
    public static long requestTimeout = 30000;
    public static int scaleShift = 3;
}
