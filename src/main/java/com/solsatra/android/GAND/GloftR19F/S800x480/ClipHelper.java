package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The Graphics of the frame ("g"): a colour, a clip and shapes on the display's Canvas. */
public class ClipHelper {
    static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static Canvas g() {
        return GameState.display.g;
    }

    /** Replaces the clip: back to the whole canvas, then cut to the rect. */
    public static void setClip(int x, int y, int w, int h) {
        g().restoreToCount(1);
        g().save();
        g().clipRect(x, y, x + w, y + h);
    }

    /** 0xRRGGBB, opaque. */
    public static void setColor(int rgb) {
        paint.setColor(0xff000000 | rgb);
    }

    public static void drawLine(int x1, int y1, int x2, int y2) {
        paint.setStyle(Paint.Style.STROKE);
        g().drawLine(x1, y1, x2, y2, paint);
    }

    public static void drawRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.STROKE);
        g().drawRect(x, y, x + w, y + h, paint);
    }

    public static void fillRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        g().drawRect(x, y, x + w, y + h, paint);
    }
}
