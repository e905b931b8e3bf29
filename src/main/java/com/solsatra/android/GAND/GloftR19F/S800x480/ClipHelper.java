package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The Graphics of the frame ("g"): a colour, a clip and shapes on the display's Canvas. */
public class ClipHelper {
    static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The clip rect set last. */
    static int clipX, clipY, clipW = GameState.screenWidth, clipH = GameState.screenHeight;

    static Canvas g() {
        return GameState.display.g;
    }

    /** Replaces the clip: back to the whole canvas, then cut to the rect. */
    public static void setClip(int x, int y, int w, int h) {
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
        g().restoreToCount(1);
        g().save();
        g().clipRect(x, y, x + w, y + h);
    }

    public static int getClipX() { return clipX; }
    public static int getClipY() { return clipY; }
    public static int getClipWidth() { return clipW; }
    public static int getClipHeight() { return clipH; }

    /** 0xRRGGBB, opaque. */
    public static void setColor(int rgb) {
        paint.setColor(0xff000000 | rgb);
    }

    public static void setColor(int r, int g, int b, int alpha) {
        paint.setColor(android.graphics.Color.argb(alpha, r, g, b));
    }

    /** Blend mode 0 draws opaque, any other mode half transparent. */
    public static void setBlendMode(int mode) {
        paint.setAlpha(mode == 0 ? 255 : 128);
    }

    public static void drawLine(int x1, int y1, int x2, int y2) {
        paint.setStyle(Paint.Style.STROKE);
        g().drawLine(x1, y1, x2, y2, paint);
    }

    public static void drawRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.STROKE);
        g().drawRect(x, y, x + w, y + h, paint);
    }

    public static void fillRect(float x, float y, float w, float h) {
        paint.setStyle(Paint.Style.FILL);
        g().drawRect(x, y, x + w, y + h, paint);
    }

    /** A line from (x1, y) to (x2, y), width pixels thick. */
    public static void drawLine(int x1, int y, int x2, float width) {
        paint.setStrokeWidth(width);
        drawLine(x1, y, x2, y);
        paint.setStrokeWidth(0);
    }
}
