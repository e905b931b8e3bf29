package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The view's scroll: the layouts are not scrolled as a whole. */
public class ViewOffset {
    public static int scrollX, scrollY;
}
