package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The rows a team list shows. */
public class ListMetrics {
    public static final int VISIBLE_ROWS = 5;
}
