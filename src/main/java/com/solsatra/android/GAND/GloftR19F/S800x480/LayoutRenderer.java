/*
 * Relays draw and query calls to CanvasDraw for the layer it is given, keeping no state, and fills
 * in arguments that some callers leave out: no offset at all, or no horizontal offset.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine (CanvasDraw) under another name, with the layer first. */
public class LayoutRenderer {
    public static void setElementVisible(int layer, int elem, boolean visible) { CanvasDraw.setVisible(layer, elem, visible); }
    public static void setElementProperty(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static void drawElement(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawElementOverlay(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    /**
     * Draws the element with offset (0, 0).
     */
    public static void drawStaticElement(int layer, int elem) { CanvasDraw.drawElement(layer, elem, 0, 0); }
    public static void drawText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    /**
     * The style argument is not read.
     */
    public static void drawTextStyled(String text, int layer, int elem, int dx, int dy, int style) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    /**
     * The text moves only vertically: dx is passed as 0.
     */
    public static void drawColumnText(String text, int layer, int elem, int dy) { CanvasDraw.drawText(text, layer, elem, 0, dy); }
    public static void clipTo(int layer, int elem) { CanvasDraw.beginClip(layer, elem); }
    public static int getScrollOffset(int layer, int elem) { return CanvasDraw.getScrollPosition(layer, elem); }
    /**
     * getScrollRows returns CanvasDraw.getScrollDelta, the same value as the getScrollDelta of the
     * other facades.
     */
    public static int getScrollRows(int layer, int elem) { return CanvasDraw.getScrollDelta(layer, elem); }
    public static int getRowHeight(int layer, int elem) { return CanvasDraw.getRowHeight(layer, elem); }
}
