package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A padding size (coded for 50 + (size << 1)). */
public class Display {
    public static int padding = 25;
}
