package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The UI scale factor that ScreenLayout's sizes are built from (its comments count with 10). */
public class UiScale {
    public static int scaleFactor = 10;
}
