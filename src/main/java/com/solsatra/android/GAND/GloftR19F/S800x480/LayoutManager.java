/*
 * Relays each call to CanvasDraw with the layer it is given, holding no state besides two fields
 * it only declares. Loading, making a layer current, updating with a time and drawing are separate
 * calls, so the caller decides their order. The element calls reach the same CanvasDraw methods as
 * GuiLayout's and Hud's do.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine (CanvasDraw) under another name, with the layer first. */
public class LayoutManager {
    /** The current layer; CanvasDraw.setCurrent sets it. */
    public static int currentLayout = -1;
    /** The feedback sound asked for; -2 none. */
    public static int pendingAction = -2;

    public static void loadLayout(int layer) { CanvasDraw.loadScreen(layer); }
    /**
     * resetLayout calls CanvasDraw.setCurrent, the same call Layout.build makes, not loadScreen.
     */
    public static void resetLayout(int layer) { CanvasDraw.setCurrent(layer); }
    public static void drawLayout(int layer) { CanvasDraw.drawScreen(layer); }
    public static void updateLayout(int layer, long time) { CanvasDraw.update(layer, time); }
    public static void setVisible(int layer, int elem, boolean visible) { CanvasDraw.setVisible(layer, elem, visible); }
    public static void setParam(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    /**
     * setElementParam is the same call as setParam.
     */
    public static void setElementParam(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static short getParam(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static void setElementState(int layer, int elem, int state) { CanvasDraw.setElementState(layer, elem, state); }
    /**
     * resetElement is this class's only path to CanvasDraw.setAreaState; the nodes array is passed
     * on as given.
     */
    public static void resetElement(int layer, int elem, int state, SceneNode[] nodes) { CanvasDraw.setAreaState(layer, elem, state, nodes); }
    public static void drawElement(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    /**
     * The flag is not read: the element is drawn as drawElement draws it.
     */
    public static void drawElementHighlighted(int layer, int elem, int dx, int dy, boolean flag) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void clipToElement(int layer, int elem) { CanvasDraw.beginClip(layer, elem); }
    /**
     * isScrolling reports CanvasDraw.isDragging for the element.
     */
    public static boolean isScrolling(int layer, int elem) { return CanvasDraw.isDragging(layer, elem); }
    public static int getScrollDelta(int layer, int elem) { return CanvasDraw.getScrollDelta(layer, elem); }
    public static int getScrollOffset(int layer, int elem) { return CanvasDraw.getScrollPosition(layer, elem); }
    public static void resetScroll(int layer, int elem) { CanvasDraw.resetScrollDelta(layer, elem); }
    /**
     * getItemHeight and getVisibleItemCount read CanvasDraw's row height and visible row count for
     * the element.
     */
    public static int getItemHeight(int layer, int elem) { return CanvasDraw.getRowHeight(layer, elem); }
    public static int getVisibleItemCount(int layer, int elem) { return CanvasDraw.getVisibleRows(layer, elem); }
}
