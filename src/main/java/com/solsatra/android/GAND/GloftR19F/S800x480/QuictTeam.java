/*
 * Forwards each layout call to CanvasDraw, passing the layer as the first argument. It adds no
 * state of its own, apart from the two fields that other code sets. Several names lead to the same
 * CanvasDraw call.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine (CanvasDraw) under another name, with the layer first. */
public class QuictTeam {
    /** The current layer; CanvasDraw.setCurrent sets it. */
    public static int currentLayout = -1;
    /** The feedback sound asked for; -2 none. */
    public static int pendingAction = -2;
    /**
     * Holds the array that CanvasDraw.sprites referred to when this class was initialised, so a
     * later reassignment of CanvasDraw.sprites is not seen here.
     */
    public static Sprite[] sprites = CanvasDraw.sprites;

    public static void loadLayout(int layer) { CanvasDraw.loadScreen(layer); }
    /**
     * Does the same as loadLayout: both only call loadScreen.
     */
    public static void initLayout(int layer) { CanvasDraw.loadScreen(layer); }
    public static void drawLayout(int layer) { CanvasDraw.drawScreen(layer); }
    public static void updateLayout(int layer, long time) { CanvasDraw.update(layer, time); }
    /**
     * elem is not passed on, so the whole layer is updated.
     */
    public static void updateElements(int layer, int elem, long time) { CanvasDraw.update(layer, time); }
    public static void updateTransitions() { CanvasDraw.refresh(); }
    public static void setVisible(int layer, int elem, boolean visible) { CanvasDraw.setVisible(layer, elem, visible); }
    public static boolean isHidden(int layer, int elem) { return !CanvasDraw.isVisible(layer, elem); }
    public static void setParam(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static short getParam(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static void drawElement(int layer, int elem) { CanvasDraw.drawElement(layer, elem, 0, 0); }
    public static void drawText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    /**
     * Draws exactly as drawText does, with no wrapping of its own.
     */
    public static void drawWrappedText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
}
