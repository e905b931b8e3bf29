package com.solsatra.android.GAND.GloftR19F.S800x480;

public class Scoring {
    /** value, but not below min. */
    public static int clampRange(int min, int value) {
        return value < min ? min : value;
    }
}
