package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The drawing facade: the Graphics of the frame under another name. */
public class Renderer {
    public static void setClip(int x, int y, int w, int h) { ClipHelper.setClip(x, y, w, h); }
    public static void setColor(int rgb) { ClipHelper.setColor(rgb); }
    public static void fillRect(float x, float y, float w, float h) { ClipHelper.fillRect(x, y, w, h); }
}
