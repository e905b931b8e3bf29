package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The UI scale that ScreenLayout's scaled distances are built from. */
public class UiScale {
    public static final int scaleFactor = 10;
}
