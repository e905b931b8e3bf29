/*
 * Forwards screen work to CanvasDraw under many alias names, each taking the layer id first. The
 * groups cover loading a layer, making it current, updating it with a time or a touch, drawing it
 * and its elements and text, and reading scroll state back. Within each group the aliases run the
 * same CanvasDraw call, so a begin and its end variant need no pairing. Only getSliderPosition and
 * clearLayouts compute anything here; the clock and event poll go to GameState2 instead of
 * CanvasDraw.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine (CanvasDraw) under another name, with the layer first. */
public class DrawUtil {
    /** The current layer under the names this facade reads it by; CanvasDraw.setCurrent sets them. */
    public static int layer = -1, currentLayout = -1, currentMenu = -1, currentScreen = -1;
    /**
     * Both fields hold the array objects CanvasDraw had when this class loaded; if CanvasDraw
     * later assigns a new array, these still point to the old one.
     */
    public static Sprite[] sprites = CanvasDraw.sprites;
    public static short[][][] cellLayouts = CanvasDraw.tables;
    /** The feedback sound and message style asked for; -2 none. */
    public static int pendingSoundId = -2, nextState = -2, messageStyle = -2, pendingScreen = -2;
    /** How far the finger has moved since it went down; the callers zero them when they take it. */
    public static int dragX, dragY;

    /**
     * Time and input events come from GameState2, not from the layout engine.
     */
    public static long currentTimeMillis() { return GameState2.currentTimeMillis(); }
    public static int getKeyAction() { return GameState2.pollEvent(); }
    /**
     * textWidth and getTextWidth are the same call.
     */
    public static int textWidth(int font, String text) { return CanvasDraw.textWidth(font, text); }
    public static int getTextWidth(int font, String text) { return CanvasDraw.textWidth(font, text); }

    /** Where the finger is along the replay slider (sprite 5's bar, centred at the foot of the screen); -1 off it. */
    public static int getSliderPosition(int x, int y) {
        // Offset of the finger from the bar's left edge, with the bar centred across the screen:
        // with an 800 screen and a 400 wide frame 157 the edge is 200, so x = 350 gives 150.
        int pos = x - (GameState.screenWidth - sprites[5].getFrameWidth(157)) / 2;
        // A position counts only while the pointer is down, for 0 <= pos < bar width, and below
        // screenHeight - 80: with a 480 screen y = 410 passes, y = 400 does not.
        return GameState2.pointerDown && pos >= 0 && pos < sprites[5].getFrameWidth(157) && y > GameState.screenHeight - 80 ? pos : -1;
    }

    /** Forgets every loaded layer, so each is read afresh from its data. */
    public static void clearLayouts() {
        // The array object stays and only its entries become null, so cellLayouts, which shares
        // that array, sees the same nulls.
        java.util.Arrays.fill(CanvasDraw.tables, null);
    }

    /**
     * All four load names call CanvasDraw.loadScreen for the layer.
     */
    public static void loadLayout(int layer) { CanvasDraw.loadScreen(layer); }
    public static void initLayout(int layer) { CanvasDraw.loadScreen(layer); }
    public static void loadMenu(int layer) { CanvasDraw.loadScreen(layer); }
    public static void initMenu(int layer) { CanvasDraw.loadScreen(layer); }
    /**
     * beginDraw, clearLayer, drawScreen and drawLayout all call CanvasDraw.drawScreen.
     */
    public static void beginDraw(int layer) { CanvasDraw.drawScreen(layer); }
    /** Paints a layer afresh (its elements and buttons): the base the training screen draws on. */
    public static void clearLayer(int layer) { CanvasDraw.drawScreen(layer); }
    /**
     * All four names call CanvasDraw.setCurrent, so begin and end do the same thing and nothing
     * must come after a begin.
     */
    public static void applyLayout(int layer) { CanvasDraw.setCurrent(layer); }
    public static void resetScreen(int layer) { CanvasDraw.setCurrent(layer); }
    public static void beginGroup(int layer) { CanvasDraw.setCurrent(layer); }
    public static void endGroup(int layer) { CanvasDraw.setCurrent(layer); }
    public static void drawScreen(int layer) { CanvasDraw.drawScreen(layer); }
    public static void drawLayout(int layer) { CanvasDraw.drawScreen(layer); }
    public static void updateLayout(int layer, long time) { CanvasDraw.update(layer, time); }
    public static void beginInput(int layer, long time) { CanvasDraw.update(layer, time); }
    public static void endInput(int layer, long time) { CanvasDraw.update(layer, time); }
    public static void processInput(int layer, long time) { CanvasDraw.update(layer, time); }
    public static void beginLayer(int layer, long time) { CanvasDraw.update(layer, time); }
    public static void endLayer(int layer, long time) { CanvasDraw.update(layer, time); }
    public static void beginInput(int layer, HitArea touch) { CanvasDraw.update(layer, touch); }
    public static void endInput(int layer, HitArea touch) { CanvasDraw.update(layer, touch); }
    public static void processInput(int layer, HitArea touch) { CanvasDraw.update(layer, touch); }
    /**
     * Unlike the touch overloads above, this one goes to CanvasDraw.handleTouch rather than
     * update.
     */
    public static void handleTouch(int layer, HitArea touch) { CanvasDraw.handleTouch(layer, touch); }

    /**
     * setVisible, setCellVisible and setFlag all call CanvasDraw.setVisible.
     */
    public static void setVisible(int layer, int elem, boolean visible) { CanvasDraw.setVisible(layer, elem, visible); }
    public static void setCellVisible(int layer, int elem, boolean visible) { CanvasDraw.setVisible(layer, elem, visible); }
    /** Whether the layer draws an element itself (else only the code does, where it wants). */
    public static void setFlag(int layer, int elem, boolean flag) { CanvasDraw.setVisible(layer, elem, flag); }
    /**
     * All seven setter names store a value into the element's param slot through
     * CanvasDraw.setParam.
     */
    public static void setParam(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static void setElementParam(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static void setCell(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static void setCellParam(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static void setPosition(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static void setText(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static void setElementFrame(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    /**
     * Draws the text right away through CanvasDraw.drawText, like drawText below, rather than
     * storing it.
     */
    public static void setElementText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    /**
     * Six names read the same element param through CanvasDraw.getParam; clampValue returns the
     * stored value as it is.
     */
    public static short getParam(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static short getElementParam(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static short getCellValue(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static short getValue(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static short readPos(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static short clampValue(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    /**
     * Both read param 5 of the element.
     */
    public static short getElementWidth(int layer, int elem) { return CanvasDraw.getParam(layer, elem, 5); }
    public static short getItemSize(int layer, int elem) { return CanvasDraw.getParam(layer, elem, 5); }

    /**
     * All eight names call CanvasDraw.drawElement with the given offsets, whatever the name says.
     */
    public static void drawElement(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawCell(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawCellAt(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawButton(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void moveItem(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void hideItem(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void setElementStyle(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void showElement(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    /**
     * The boolean of these two overloads is not passed on.
     */
    public static void paintElement(int layer, int elem, int dx, int dy, boolean flag) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void highlight(int layer, int elem, int dx, int dy, boolean flag) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    /**
     * These draw the element with no offset.
     */
    public static void paintElement(int layer, int elem) { CanvasDraw.drawElement(layer, elem, 0, 0); }
    public static void refreshCell(int layer, int elem) { CanvasDraw.drawElement(layer, elem, 0, 0); }
    public static void drawText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawText(String text, int layer, int elem, int dx, int dy, int style) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawText(String text, int layer, int elem) { CanvasDraw.drawText(text, layer, elem, 0, 0); }
    public static void drawString(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawString(String text, int layer, int elem) { CanvasDraw.drawText(text, layer, elem, 0, 0); }
    public static void drawLabel(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawLabel(String text, int layer, int elem) { CanvasDraw.drawText(text, layer, elem, 0, 0); }
    public static void drawEntry(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawMarqueeLabel(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawWrappedText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawHighlightedText(String text, int layer, int elem, int dx, int dy, int style) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    /**
     * Only a vertical offset is given; the horizontal one is 0.
     */
    public static void drawTextRow(String text, int layer, int elem, int dy) { CanvasDraw.drawText(text, layer, elem, 0, dy); }
    /**
     * All four names call CanvasDraw.setElementState.
     */
    public static void select(int layer, int elem, int state) { CanvasDraw.setElementState(layer, elem, state); }
    public static void notifyElement(int layer, int elem, int state) { CanvasDraw.setElementState(layer, elem, state); }
    public static void triggerElement(int layer, int elem, int state) { CanvasDraw.setElementState(layer, elem, state); }
    public static void setButtonState(int layer, int elem, int state) { CanvasDraw.setElementState(layer, elem, state); }

    /**
     * Both clip names call CanvasDraw.beginClip.
     */
    public static void clipToElement(int layer, int elem) { CanvasDraw.beginClip(layer, elem); }
    public static void clipToCell(int layer, int elem) { CanvasDraw.beginClip(layer, elem); }
    /**
     * Four names answer CanvasDraw.isDragging.
     */
    public static boolean isDragging(int layer, int elem) { return CanvasDraw.isDragging(layer, elem); }
    public static boolean isScrollActive(int layer, int elem) { return CanvasDraw.isDragging(layer, elem); }
    public static boolean isScrollDragging(int layer, int elem) { return CanvasDraw.isDragging(layer, elem); }
    public static boolean isPressed(int layer, int elem) { return CanvasDraw.isDragging(layer, elem); }
    /**
     * hasChanged answers CanvasDraw.isDone, not isDragging.
     */
    public static boolean hasChanged(int layer, int elem) { return CanvasDraw.isDone(layer, elem); }
    /**
     * The two-argument getValue gives the scroll position, while the three-argument getValue above
     * gives a param; the argument count picks the method.
     */
    public static int getScrollOffset(int layer, int elem) { return CanvasDraw.getScrollPosition(layer, elem); }
    public static int getOffset(int layer, int elem) { return CanvasDraw.getScrollPosition(layer, elem); }
    public static int getValue(int layer, int elem) { return CanvasDraw.getScrollPosition(layer, elem); }
    /**
     * Four names read CanvasDraw.getScrollDelta.
     */
    public static int getScrollSteps(int layer, int elem) { return CanvasDraw.getScrollDelta(layer, elem); }
    public static int getScrollRow(int layer, int elem) { return CanvasDraw.getScrollDelta(layer, elem); }
    public static int getDelta(int layer, int elem) { return CanvasDraw.getScrollDelta(layer, elem); }
    public static int getItemValue(int layer, int elem) { return CanvasDraw.getScrollDelta(layer, elem); }
    /**
     * Three names clear the delta through CanvasDraw.resetScrollDelta.
     */
    public static void resetScroll(int layer, int elem) { CanvasDraw.resetScrollDelta(layer, elem); }
    public static void clearDelta(int layer, int elem) { CanvasDraw.resetScrollDelta(layer, elem); }
    public static void clearInput(int layer, int elem) { CanvasDraw.resetScrollDelta(layer, elem); }
    /**
     * getRowHeight and getRange both call CanvasDraw.getRowHeight.
     */
    public static int getRowHeight(int layer, int elem) { return CanvasDraw.getRowHeight(layer, elem); }
    public static int getRange(int layer, int elem) { return CanvasDraw.getRowHeight(layer, elem); }
    /**
     * readValue and getSlotCount both give CanvasDraw.getVisibleRows.
     */
    public static int readValue(int layer, int elem) { return CanvasDraw.getVisibleRows(layer, elem); }
    public static int getSlotCount(int layer, int elem) { return CanvasDraw.getVisibleRows(layer, elem); }
}
