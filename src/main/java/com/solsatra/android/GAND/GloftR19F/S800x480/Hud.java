package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine on the current screen's layer (CanvasDraw.currentScreen). */
public class Hud {
    /** The hit area of the element under the last touch; the core sets it. */
    public static HitArea lastHit;

    public static void setWidgetValue(int elem, int param, int value) {
        CanvasDraw.setParam(CanvasDraw.currentScreen, elem, param, value);
    }

    public static void setFrame(int elem, int dx, int dy) {
        CanvasDraw.drawElement(CanvasDraw.currentScreen, elem, dx, dy);
    }

    public static void drawLabelText(String text, int elem, int dx, int dy) {
        CanvasDraw.drawText(text, CanvasDraw.currentScreen, elem, dx, dy);
    }

    public static void resetScroll(int elem) {
        CanvasDraw.beginClip(CanvasDraw.currentScreen, elem);
    }

    public static int getScrollDelta(int elem) {
        return CanvasDraw.getScrollDelta(CanvasDraw.currentScreen, elem);
    }

    public static int getScrollOffset(int elem) {
        return CanvasDraw.getScrollPosition(CanvasDraw.currentScreen, elem);
    }

    public static boolean isScrollLocked(int elem) {
        return CanvasDraw.isDragging(CanvasDraw.currentScreen, elem);
    }

    public static void clearScrollDelta(int elem) {
        CanvasDraw.resetScrollDelta(CanvasDraw.currentScreen, elem);
    }

    public static int getTileHeight(int elem) {
        return CanvasDraw.getRowHeight(CanvasDraw.currentScreen, elem);
    }

    public static int getVisibleRows(int elem) {
        return CanvasDraw.getVisibleRows(CanvasDraw.currentScreen, elem);
    }
}
