package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A margin size (coded for 50 + (size << 1)). */
public class Metrics {
    public static int margin = 25;
}
