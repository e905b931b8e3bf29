package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Layout and config constants of the 800x480 build. */
public class Constants {
    public static final int baseWidth = 800, baseHeight = 480;
}
