package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The icon size (coded for 70 + size) and the score's shift. */
public class UiMetrics {
    public static int iconBase = 30, scoreShiftX;
}
