package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The Graphics of the frame under another name. */
public class DrawContext {
    public static void setColor(int rgb) { ClipHelper.setColor(rgb); }
}
