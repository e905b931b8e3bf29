/*
 * Forwards every call straight to CanvasDraw with the layer it is given, adding no checks, state
 * or conversion of its own, so any rule on the range of layer and elem is CanvasDraw's. Several
 * names lead to one call: the two load names, the two param getters, the four draw names and the
 * two text names each share a target, so changing that target changes every name on it. The two
 * static fields are only declared and initialised here.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine (CanvasDraw) under another name, with the layer first. */
public class GuiLayout {
    /** The current layer; CanvasDraw.setCurrent sets it. */
    public static int currentLayout = -1;
    /** The feedback sound asked for; -2 none. */
    public static int nextState = -2;

    public static void loadLayout(int layer) { CanvasDraw.loadScreen(layer); }
    /**
     * prepareLayout makes the same CanvasDraw.loadScreen call as loadLayout.
     */
    public static void prepareLayout(int layer) { CanvasDraw.loadScreen(layer); }
    public static void updateLayout(int layer, long time) { CanvasDraw.update(layer, time); }
    public static void setVisible(int layer, int elem, boolean visible) { CanvasDraw.setVisible(layer, elem, visible); }
    public static void setParam(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static short getParam(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    /**
     * getBaseParam reads the same value as getParam; no separate base copy is kept here.
     */
    public static short getBaseParam(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static void setElementState(int layer, int elem, int state) { CanvasDraw.setElementState(layer, elem, state); }
    public static void drawElement(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawFrame(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawIcon(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawSprite(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    /**
     * drawWrappedText hands the text to CanvasDraw.drawText unchanged, so any wrapping is whatever
     * drawText does for the element.
     */
    public static void drawText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawWrappedText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    /**
     * clipToElement starts a clip on the element through beginClip; nothing in this class ends it.
     */
    public static void clipToElement(int layer, int elem) { CanvasDraw.beginClip(layer, elem); }
    public static boolean isDragging(int layer, int elem) { return CanvasDraw.isDragging(layer, elem); }
    public static int getScrollDelta(int layer, int elem) { return CanvasDraw.getScrollDelta(layer, elem); }
    /**
     * This reads the scroll position, unlike getScrollDelta above, which reads the delta that
     * resetScrollDelta resets.
     */
    public static int getScrollOffset(int layer, int elem) { return CanvasDraw.getScrollPosition(layer, elem); }
    public static void resetScrollDelta(int layer, int elem) { CanvasDraw.resetScrollDelta(layer, elem); }
}
