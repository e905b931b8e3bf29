package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The focused row of the current list, -1 when none. */
public class ScreenOffsets {
    public static int focusIndex = -1;

    /** A number in an element (the scale is not drawn). */
    public static void drawTextBlock(int value, int layer, int elem, int dx, int dy, int scale) {
        CanvasDraw.drawText(String.valueOf(value), layer, elem, dx, dy);
    }
}
