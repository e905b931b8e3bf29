package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The Graphics of the frame under another name. */
public class Painter {
    public static void setClip(int x, int y, int w, int h) { ClipHelper.setClip(x, y, w, h); }
}
