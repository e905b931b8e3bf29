package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Sizes: the icon size (coded for 50 + (size << 1)), a popup's place and the scale. */
public class Dimensions {
    public static int iconSize = 25, dialogWidth, dialogHeight;
    public static float scale = 1f;
}
