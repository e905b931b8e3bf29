package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The title size (coded for 70 + size). */
public class LayoutMetrics {
    public static final int TITLE_OFFSET = 30;
}
