/*
 * Each method passes CanvasDraw.currentScreen as the layer, read at the moment of the call, so the
 * same elem index reaches a different element once another screen becomes current. The methods
 * from setItemVisible on are further names that call the first group, some dropping an argument.
 * GameState2.hitTest assigns touchedItem and focusedArea on every test, null when nothing is hit;
 * lastHit is not among the names it sets.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine on the current screen's layer (CanvasDraw.currentScreen). */
public class Hud {
    /** The hit area of the element under the last touch, under its other names; the core sets them. */
    public static HitArea lastHit, touchedItem, focusedArea;
    /** The current layer; CanvasDraw.setCurrent sets it. */
    public static int hudData = -1;

    /**
     * Sets one parameter of the element on the current layer through CanvasDraw.setParam; getAttr
     * below reads it back.
     */
    public static void setWidgetValue(int elem, int param, int value) {
        CanvasDraw.setParam(CanvasDraw.currentScreen, elem, param, value);
    }

    public static void setFrame(int elem, int dx, int dy) {
        CanvasDraw.drawElement(CanvasDraw.currentScreen, elem, dx, dy);
    }

    public static void drawLabelText(String text, int elem, int dx, int dy) {
        CanvasDraw.drawText(text, CanvasDraw.currentScreen, elem, dx, dy);
    }

    /**
     * Despite its name this does not reset a scroll: it calls CanvasDraw.beginClip on the element,
     * and moveBy below is the same call.
     */
    public static void resetScroll(int elem) {
        CanvasDraw.beginClip(CanvasDraw.currentScreen, elem);
    }

    public static int getScrollDelta(int elem) {
        return CanvasDraw.getScrollDelta(CanvasDraw.currentScreen, elem);
    }

    public static int getScrollOffset(int elem) {
        return CanvasDraw.getScrollPosition(CanvasDraw.currentScreen, elem);
    }

    /**
     * True while CanvasDraw reports the element as being dragged.
     */
    public static boolean isScrollLocked(int elem) {
        return CanvasDraw.isDragging(CanvasDraw.currentScreen, elem);
    }

    /**
     * Clears the delta that getScrollDelta reads, through CanvasDraw.resetScrollDelta.
     */
    public static void clearScrollDelta(int elem) {
        CanvasDraw.resetScrollDelta(CanvasDraw.currentScreen, elem);
    }

    /**
     * The row height of a list element, read from CanvasDraw.getRowHeight; getVisibleRows below
     * gives the visible row count.
     */
    public static int getTileHeight(int elem) {
        return CanvasDraw.getRowHeight(CanvasDraw.currentScreen, elem);
    }

    public static int getVisibleRows(int elem) {
        return CanvasDraw.getVisibleRows(CanvasDraw.currentScreen, elem);
    }

    public static void setVisible(int elem, boolean visible) {
        CanvasDraw.setVisible(CanvasDraw.currentScreen, elem, visible);
    }

    /**
     * Passes through CanvasDraw.setText, unlike drawLabelText, which calls drawText with an
     * offset; the text comes before the element here.
     */
    public static void setText(String text, int elem) {
        CanvasDraw.setText(text, CanvasDraw.currentScreen, elem);
    }

    public static short getAttr(int elem, int param) {
        return CanvasDraw.getParam(CanvasDraw.currentScreen, elem, param);
    }

    public static void setItemVisible(int elem, boolean visible) { setVisible(elem, visible); }
    /**
     * setItemValue sets text, not a number, through setText.
     */
    public static void setItemValue(String text, int elem) { setText(text, elem); }
    public static void setItemProperty(int elem, int param, int value) { setWidgetValue(elem, param, value); }
    public static void showItem(int elem, int dx, int dy) { setFrame(elem, dx, dy); }
    public static void setPosition(int elem, int dx, int dy) { setFrame(elem, dx, dy); }
    /**
     * The flag is not read: setOffset behaves as setFrame.
     */
    public static void setOffset(int elem, int dx, int dy, boolean flag) { setFrame(elem, dx, dy); }
    public static void drawText(String text, int elem, int dx, int dy) { drawLabelText(text, elem, dx, dy); }
    public static void setItemCaption(String text, int elem, int dx, int dy) { drawLabelText(text, elem, dx, dy); }
    public static void setItemString(String text, int elem, int dx, int dy) { drawLabelText(text, elem, dx, dy); }
    /**
     * The colour is not read: the text is drawn as drawLabelText draws it.
     */
    public static void drawValue(String text, int elem, int dx, int dy, int colour) { drawLabelText(text, elem, dx, dy); }
    public static void moveBy(int elem) { resetScroll(elem); }
}
