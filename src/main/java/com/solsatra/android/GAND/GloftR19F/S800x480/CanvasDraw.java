package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.graphics.Paint;
import java.io.InputStream;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The GUI layout engine ("cGui"). A layout (layer) is a table of elements read from
 * resources/layouts/ID.json: {"elements": [[param0, param1, ...], ...]}, one row of params per
 * element, by index. Params: 0 kind, 1 visible (1 shown), 2 x, 3 y, 4 h of a label or image,
 * 5 w, 6 h, 7 font, 8 text id, 13 row height of a list. Kinds: 202 box, 205 label (text id in 6),
 * 209 list (a drag scrolls it), 212 image (sprite frame in 6; with no width, the frame's size), 213 text box (wrapped), 214 button,
 * 216 tap area (both tappable; the area shows only its text). A button with its height in 4 shows a frame (6) as an image does.
 */
public class CanvasDraw {
    static final int PARAMS = 24;
    /** Params the data leaves 0 that the engine keeps: a button's state (0 normal, else lit) and 1 when disabled. */
    static final int STATE = 22, DISABLED = 23;
    public static short[][][] tables = new short[160][][];
    static String[][] texts = new String[160][];
    /** The layer that the static facades (Hud, ...) act on: the screen updated or drawn now. */
    public static int currentScreen = -1;
    /** The pending UI feedback sound, -2 when none. */
    public static int nextState = -2;
    /** The layer whose buttons take the touches: the last one drawn. */
    static int touchLayer = -1;
    /** The list under the finger: its layer and element, the finger's start y and the drag. */
    static int dragLayer = -1, dragElem = -1, dragStartX, dragStartY, dragPos;
    static boolean dragging;

    // ---- tables ----

    /** The elements of a layer, read from its data file the first time. */
    public static short[][] getTable(int layer) {
        if (tables[layer] == null)
            loadTable(layer);
        return tables[layer];
    }

    static void loadTable(int layer) {
        short[][] rows = new short[0][];
        InputStream in = CanvasDraw.class.getResourceAsStream("/layouts/" + layer + ".json");
        if (in != null) {
            try (Scanner sc = new Scanner(in, "UTF-8")) {
                JSONArray elements = new JSONObject(sc.useDelimiter("\\A").next()).getJSONArray("elements");
                rows = new short[elements.length()][PARAMS];
                for (int i = 0; i < rows.length; i++) {
                    JSONArray row = elements.getJSONArray(i);
                    for (int p = 0; p < row.length(); p++)
                        rows[i][p] = (short) row.getInt(p);
                }
            } catch (Exception e) {
                throw new RuntimeException("layout " + layer, e);
            }
        }
        tables[layer] = rows;
        texts[layer] = new String[rows.length];
    }

    /** Loads a layer afresh from its data and makes it the current one. */
    public static void loadScreen(int layer) {
        loadTable(layer);
        initScreen(layer);
    }

    /** Makes a layer the current one, undragged, keeping what the code set in it since it was loaded. */
    public static void initScreen(int layer) {
        getTable(layer);
        if (layer == dragLayer)
            dragPos = 0;
        setCurrent(layer);
    }

    // ---- params ----

    public static void setParam(int layer, int elem, int param, int value) {
        short[] e = getTable(layer)[elem];
        e[param] = (short) value;
        // a text box keeps the height of its text, wrapped to its width, in 21 (where its scroll ends)
        if (param == 8 && e[0] == 213) {
            Font font = GameState.fonts[e[7]];
            e[21] = (short) font.getTextHeight(font.wrap(textOf(layer, elem), e[5], e[6], GameState.fontLineHeights[e[7]])[0]);
        }
    }

    public static short getParam(int layer, int elem, int param) {
        return getTable(layer)[elem][param];
    }

    public static void setVisible(int layer, int elem, boolean visible) {
        setParam(layer, elem, 1, visible ? 1 : 0);
    }

    public static boolean isVisible(int layer, int elem) {
        return getParam(layer, elem, 1) != 0;
    }

    /** Shows text in an element instead of its text id; null goes back to the text id. */
    public static void setText(String text, int layer, int elem) {
        getTable(layer);
        short[] e = tables[layer][elem];
        texts[layer][elem] = text;
        if (e[0] == 213)
            setParam(layer, elem, 8, e[8]);
        // a hidden element written in a draw step shows the text in its place at the step's end (showWritten), unless the code draws it itself; measured now, as the code reads its width next
        if (painting && text != null && e[0] != 0 && e[1] == 0) {
            GameState.fonts[e[7] % Font.COUNT].measure(text);
            written.add(layer * 1000 + elem);
        }
    }

    /** Whether a frame is being painted, and the hidden elements written in its draw step and not drawn since (layer * 1000 + element). */
    static boolean painting;
    static java.util.LinkedHashSet<Integer> written = new java.util.LinkedHashSet<>();

    /** The end of a draw step: the texts written to hidden elements show in their places, without the element's frame. */
    static void showWritten() {
        for (Integer key : written.toArray(new Integer[0]))
            drawText(null, key / 1000, key % 1000, 0, 0);
        written.clear();
    }

    static String textOf(int layer, int elem) {
        short[] e = getTable(layer)[elem];
        if (texts[layer][elem] != null)
            return texts[layer][elem];
        int id = e[e[0] == 205 ? 6 : 8];
        return id > 0 ? GameState.getText(id) : "";
    }

    /** Labels and images keep a text id or a frame in 6, and their height in 4; so does a button given a height in 4. */
    static int height(short[] e) {
        return e[0] == 205 || e[0] == 212 || e[0] == 214 && e[4] != 0 ? e[4] : e[6];
    }

    static boolean isButton(short[] e) {
        return e[0] == 214 || e[0] == 216;
    }

    // ---- drawing ----

    /** Draws the visible elements of a layer and registers its buttons for the touches. */
    public static void drawScreen(int layer) {
        short[][] table = getTable(layer);
        touchLayer = layer;
        setCurrent(layer);
        GameState2.holdTouch();
        for (int i = 0; i < table.length; i++) {
            if (table[i][1] == 0)
                continue;
            drawElement(layer, i, 0, 0);
        }
        addButtons(layer);
    }

    /** The shown buttons of a layer become touch areas. */
    static void addButtons(int layer) {
        short[][] table = getTable(layer);
        touchLayer = layer;
        for (int i = 0; i < table.length && i < 549; i++)
            if (table[i][1] != 0 && isButton(table[i]) && table[i][DISABLED] == 0)
                HitArea.addArea(0, i, 0, table[i][2], table[i][3], table[i][5], height(table[i]), 0, null, null);
    }

    /** Draws one element, moved by (dx, dy), shown or not: a solid placeholder and its text. */
    public static void drawElement(int layer, int elem, int dx, int dy) {
        short[] e = getTable(layer)[elem];
        written.remove(layer * 1000 + elem);
        int x = e[2] + dx, y = e[3] + dy, w = e[5], h = height(e);
        // an image with no width is its frame's size: the code reads its 5 as a sprite and 6 as the frame (AppConfig.loadSlotIcons)
        if (e[0] == 212 && w == 0) { w = sprites[e[5]].getFrameWidth(e[6]); h = sprites[e[5]].getFrameHeight(e[6]); }
        // a state that draws its layout element by element, with nothing above it, is touched on the buttons of that layout
        if (GameState.topScreen() == null && HitArea.getArea(0, 0) == null)
            addButtons(layer);
        // a button with its height in 4 shows its frame as an image
        switch (e[0] == 214 && e[4] != 0 ? 212 : e[0]) {
        case 202:
        case 209:
            ClipHelper.setColor(e[0] == 202 ? 0x2a3550 : 0x1c2233);
            // a list drawn again after the rows clipped to it is their frame: its outline only
            if (layer * 1000 + elem != clippedList)
                ClipHelper.fillRect(x, y, w, h);
            ClipHelper.setColor(0x6a7aa0);
            ClipHelper.drawRect(x, y, w, h);
            break;
        case 212:
            // no art: an oval whose colour tells the frames apart
            ClipHelper.setColor(android.graphics.Color.HSVToColor(new float[] {e[6] * 47 % 360, 0.6f, 0.8f}));
            ClipHelper.paint.setStyle(Paint.Style.FILL);
            ClipHelper.g().drawOval(x, y, x + w, y + h, ClipHelper.paint);
            return;
        case 214:
            // blue, orange while the finger is down on it
            boolean pressed = GameState2.pointerDown && Hud.lastHit != null && Hud.lastHit.id == elem && layer == touchLayer;
            ClipHelper.setColor(pressed || e[STATE] != 0 ? 0xe08020 : e[DISABLED] != 0 ? 0x606060 : 0x2860c0);
            ClipHelper.fillRect(x, y, w, h);
            ClipHelper.setColor(0xffffff);
            ClipHelper.drawRect(x, y, w, h);
            String word = textOf(layer, elem);
            drawString(word.length() > 0 ? word : "OK", x + w / 2, y + h / 2, e[7], 0, 3);
            return;
        }
        drawText(textOf(layer, elem), layer, elem, dx, dy);
    }

    /** Draws text (null: the element's own) centred in an element's rect moved by (dx, dy); a text box wraps it into lines. */
    public static void drawText(String text, int layer, int elem, int dx, int dy) {
        short[] e = getTable(layer)[elem];
        written.remove(layer * 1000 + elem);
        if (text == null)
            text = textOf(layer, elem);
        int x = e[2] + dx + e[5] / 2, y = e[3] + dy;
        if (e[0] != 213) {
            drawString(text, x, y + height(e) / 2, e[7], 0, 3);
            return;
        }
        // a text box taller than its rect shows its text moved by 20 (its scroll), within the rect
        y += e[20];
        boolean clip = e[21] > e[6];
        if (clip) {
            ClipHelper.g().save();
            ClipHelper.g().clipRect(e[2] + dx, e[3] + dy, e[2] + dx + e[5], e[3] + dy + e[6]);
        }
        Paint p = ClipHelper.paint;
        p.setTextSize(18 + 4 * (e[7] % 3));
        String line = "";
        // a line break of the text ("\n") ends its line
        for (String word : (text + " ").replace("\n", " \n ").split(" ")) {
            if (word.equals("\n") || line.trim().length() > 0 && p.measureText(line + word) > e[5]) {
                drawString(line.trim(), x, y, e[7], 0, 17);
                y += p.getFontSpacing();
                line = "";
            }
            if (!word.equals("\n"))
                line += word + " ";
        }
        drawString(line.trim(), x, y, e[7], 0, 17);
        if (clip)
            ClipHelper.g().restore();
    }

    /** Draws a line of text in white; anchor as J2ME: 1 h-centre, 2 v-centre, 4 left, 8 right, 16 top, 32 bottom. */
    public static void drawString(String text, int x, int y, int font, int style, int anchor) {
        Paint p = ClipHelper.paint;
        p.setStyle(Paint.Style.FILL);
        p.setColor(0xffffffff);
        p.setTextSize(18 + 4 * (font % 3));
        Paint.FontMetrics m = p.getFontMetrics();
        float w = p.measureText(text);
        float tx = (anchor & 1) != 0 ? x - w / 2 : (anchor & 8) != 0 ? x - w : x;
        float ty = (anchor & 2) != 0 ? y - (m.ascent + m.descent) / 2 : (anchor & 32) != 0 ? y - m.descent : y - m.ascent;
        ClipHelper.g().drawText(text, tx, ty, p);
    }

    /** The list (layer * 1000 + element) the rows were last clipped to in this frame, -1 none. */
    static int clippedList = -1;

    /** Clips the drawing to an element's rect, e.g. a list before its rows. */
    public static void beginClip(int layer, int elem) {
        short[] e = getTable(layer)[elem];
        clippedList = layer * 1000 + elem;
        ClipHelper.setClip(e[2], e[3], e[5], e[6]);
    }

    // ---- lists: drag and scroll ----

    /** The element of kind 209 under (x, y) in the touch layer starts a drag. */
    static void startDrag(int x, int y) {
        short[][] table = touchLayer < 0 ? null : getTable(touchLayer);
        dragStartX = x;
        dragStartY = y;
        for (int i = 0; table != null && i < table.length; i++) {
            short[] e = table[i];
            if (e[0] == 209 && e[1] != 0 && x >= e[2] && x <= e[2] + e[5] && y >= e[3] && y <= e[3] + e[6]) {
                dragLayer = touchLayer;
                dragElem = i;
                dragStartY = y;
                dragPos = 0;
                dragging = true;
            }
        }
    }

    static void drag(int x, int y) {
        DrawUtil.dragX = x - dragStartX;
        DrawUtil.dragY = y - dragStartY;
        if (dragging && scrollEnabled)
            dragPos = y - dragStartY;
    }

    /** The finger is lifted: the drag keeps its whole rows, for the screen to take. */
    static void stopDrag() {
        if (dragging)
            dragPos -= dragPos % getRowHeight(dragLayer, dragElem);
        dragging = false;
    }

    public static boolean isDragging(int layer, int elem) {
        return dragging && layer == dragLayer && elem == dragElem;
    }

    /** The pixels a list has been dragged by since its delta was last reset. */
    public static int getScrollPosition(int layer, int elem) {
        return layer == dragLayer && elem == dragElem ? dragPos : 0;
    }

    /** The rows a list has been dragged by: dragging down shows earlier rows. */
    public static int getScrollDelta(int layer, int elem) {
        return -getScrollPosition(layer, elem) / getRowHeight(layer, elem);
    }

    /** The rows of the delta are taken: the drag goes on from here. */
    public static void resetScrollDelta(int layer, int elem) {
        if (layer == dragLayer && elem == dragElem) {
            dragStartY += dragPos;
            dragPos = 0;
        }
    }

    public static int getRowHeight(int layer, int elem) {
        int h = getParam(layer, elem, 13);
        return h > 0 ? h : 1;
    }

    public static int getVisibleRows(int layer, int elem) {
        return getParam(layer, elem, 6) / getRowHeight(layer, elem);
    }
    // ---- the current layer, sprites and the pending feedback sound ----

    /** The current layer under the other names the code reads it by; set with currentScreen. */
    public static int canvasId = -1, currentLayout = -1, currentScreenId = -1, activeLayout = -1, activeScreenId = -1,
            activeForm = -1, activeScreen = -1, currentLayer = -1, currentMenu = -1, listener = -1, pressEffect = -1, buttonStates = -1;

    static void setCurrent(int layer) {
        currentScreen = canvasId = currentLayout = currentScreenId = activeLayout = activeScreenId = activeForm = activeScreen
                = currentLayer = currentMenu = listener = pressEffect = buttonStates = layer;
        Hud.hudData = Menu.graphics = DrawUtil.layer = DrawUtil.currentLayout = DrawUtil.currentMenu = DrawUtil.currentScreen
                = GuiLayout.currentLayout = LayoutManager.currentLayout = QuictTeam.currentLayout = layer;
    }

    /** The sprite sheets by id (screenSprites is the same array); each starts as its placeholder. */
    public static Sprite[] sprites = new Sprite[32], screenSprites = sprites, screens = new Sprite[4];
    static {
        for (int i = 0; i < sprites.length; i++)
            sprites[i] = new Sprite(i);
    }

    /** The element tables by layer under other names (the same array). */
    public static short[][][] layoutData = tables, elementData = tables;

    /** The feedback sound (and the UI event beside it) asked for under its other names; -2 none. */
    public static int pendingSound = -2, pendingEvent = -2, pendingState = -2, pendingAction = -2, transitionType = -2,
            touchState = -2, touchSound = -2, pendingEffect = -2, feedbackCode = -2, nextScreen = -2, pendingScreenId = -2,
            nextScreenId = -2, pendingLayout = -2, pendingHint = -2, transitionMode = -2, scrollState = -2, focusIndex = -2;
    /** Whether the layers take touches and scroll; release a layer's data when it is left. */
    public static boolean inputEnabled = true, interactive = true, scrollEnabled = true, releaseOnExit;

    // ---- enable and state ----

    /** A disabled button shows grey and takes no touches. */
    public static void setEnabled(int layer, int elem, boolean enabled) {
        setParam(layer, elem, DISABLED, enabled ? 0 : 1);
    }

    /** A button's state: 0 normal, else lit as when pressed. */
    public static void setElementState(int layer, int elem, int state) {
        setParam(layer, elem, STATE, state);
    }

    /** Sets the layer current and runs its frame: touches are taken at drawing, so nothing more. */
    public static void update(int layer, long time) {
        setCurrent(layer);
    }

    /** Shows or hides every element of a layer. */
    public static void setAllVisible(int layer, boolean visible) {
        for (int i = 0; i < getTable(layer).length; i++)
            setVisible(layer, i, visible);
    }

    /** The width of text in a font. */
    public static int textWidth(int font, String text) {
        GameState.fonts[font].measure(text);
        return Font.textWidth();
    }

    /** A line of text at (x, y) in a font; anchor as drawString's. */
    public static void drawString(int font, String text, int x, int y, int anchor) {
        drawString(text, x, y, font, 0, anchor);
    }

    /** Draws an element with a text of its own this once. */
    public static void drawElementText(String text, int layer, int elem, int dx, int dy) {
        String kept = texts[layer][elem];
        texts[layer][elem] = text;
        drawElement(layer, elem, dx, dy);
        texts[layer][elem] = kept;
    }

    // ---- other names: layers ----
    public static void loadLayout(int layer) { loadScreen(layer); }
    public static void prepareLayout(int layer) { loadScreen(layer); }
    public static void openLayout(int layer) { loadScreen(layer); }
    public static void beginDraw(int layer) { drawScreen(layer); }
    public static void beginScreen(int layer) { loadScreen(layer); }
    public static void initLayout(int layer) { loadScreen(layer); }
    public static void initLayer(int layer) { loadScreen(layer); }
    public static void openForm(int layer) { loadScreen(layer); }
    public static void loadMenu(int layer) { loadScreen(layer); }
    public static void initCanvas(int layer) { loadScreen(layer); }
    public static void clearLayer(int layer) { loadScreen(layer); }
    public static void obj_removeAll(int layer) { loadScreen(layer); }
    public static void prepareTable(int layer) { getTable(layer); }
    // the second call after a load: the layer is current and undragged already
    public static void resetLayout(int layer) { setCurrent(layer); }
    public static void resetScreen(int layer) { setCurrent(layer); }
    public static void resetLayer(int layer) { setCurrent(layer); }
    public static void resetMenu(int layer) { setCurrent(layer); }
    public static void layoutForm(int layer) { setCurrent(layer); }
    public static void layoutMenu(int layer) { drawScreen(layer); }
    public static void layoutScreen(int layer) { setCurrent(layer); }
    public static void finishLayoutSetup(int layer) { setCurrent(layer); }
    public static void showLayout(int layer) { setCurrent(layer); }
    public static void resetScreenItems(int layer) { setCurrent(layer); }
    public static void initScreenElements(int layer) { setCurrent(layer); }
    public static void setLayer(int layer) { setCurrent(layer); }
    public static void begin(int layer) { drawScreen(layer); }
    public static void beginPaint(int layer) { drawScreen(layer); }
    public static void endScreen(int layer) { setCurrent(layer); }
    public static void setScreenEnabled(int layer, boolean enabled) { setCurrent(layer); }
    public static void refreshScreen(int layer) { drawScreen(layer); }
    public static void paintScreen(int layer) { drawScreen(layer); }
    public static void paint(int layer) { drawScreen(layer); }
    public static void drawLayer(int layer) { drawScreen(layer); }
    public static void drawLayout(int layer) { drawScreen(layer); }
    public static void paintLayout(int layer) { drawScreen(layer); }
    public static void paintForm(int layer) { drawScreen(layer); }
    public static void setScreenVisible(int layer, boolean visible) { setAllVisible(layer, visible); }
    public static void refresh() { setCurrent(currentScreen); }
    public static void closeScreen() { setCurrent(-1); }
    public static void updateFocus() { setCurrent(currentScreen); }
    public static void beginUpdate(int layer, long time) { update(layer, time); }
    public static void endUpdate(int layer, long time) { update(layer, time); }
    public static void handleInput(int layer, long time) { update(layer, time); }
    public static void updateLayout(int layer, long time) { update(layer, time); }
    public static void updateItems(int layer, long time) { update(layer, time); }
    public static void beginInput(int layer, long time) { update(layer, time); }
    public static void endInput(int layer, long time) { update(layer, time); }
    public static void beginScreenUpdate(int layer, long time) { update(layer, time); }
    public static void endScreenUpdate(int layer, long time) { update(layer, time); }
    public static void processScreenInput(int layer, long time) { update(layer, time); }
    public static void updateStart(int layer, long time) { update(layer, time); }
    public static void updateEnd(int layer, long time) { update(layer, time); }
    public static void updateElements(int layer, int elem, long time) { update(layer, time); }

    // ---- other names: params ----
    public static void setElementParam(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setItemParam(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setElementProperty(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setProperty(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setAttr(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setItemValue(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setElementFrame(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setItemFrame(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setFrameValue(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setFrame(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setSprite(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static void setControlParam(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    public static short getAttr(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getElementParam(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getElementProperty(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getProperty(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getLayoutValue(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getItemValue(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getLayoutCoord(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getItemParam(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short elementParam(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getCoord(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getFrameValue(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getElementValue(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getFontParam(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getAbsoluteParam(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getOffset(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short readShort(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getElementExtent(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getElementPosition(int layer, int elem, int param) { return getParam(layer, elem, param); }
    /** A list's item, a slider's step: its row height. */
    public static int getFrameWidth(int layer, int elem) { return getRowHeight(layer, elem); }
    public static int getItemSize(int layer, int elem) { return getRowHeight(layer, elem); }
    /** The lineup's bench list (AppConfig.drawBoardCells) steps its cells by its row height and adds the rows dragged to its scroll. */
    public static int getCellWidth(int layer, int elem) { return getRowHeight(layer, elem); }
    public static short getFrameOffset(int layer, int elem) { return getParam(layer, elem, 2); }
    public static int getRowOffset(int layer, int elem) { return getScrollDelta(layer, elem); }

    // ---- other names: visibility, enable, text ----
    public static void setItemVisible(int layer, int elem, boolean visible) { setVisible(layer, elem, visible); }
    public static void setElementVisible(int layer, int elem, boolean visible) { setVisible(layer, elem, visible); }
    public static void setVisibleFlag(int layer, int elem, boolean visible) { setVisible(layer, elem, visible); }
    public static void setActive(int layer, int elem, boolean visible) { setVisible(layer, elem, visible); }
    public static void setHidden(int layer, int elem, boolean hidden) { setVisible(layer, elem, !hidden); }
    public static boolean isComponentShown(int layer, int elem) { return isVisible(layer, elem); }
    public static boolean hasList(int layer, int elem) { return isVisible(layer, elem); }
    public static boolean hasScrollList(int layer, int elem) { return isVisible(layer, elem); }
    public static boolean hasScroller(int layer, int elem) { return isVisible(layer, elem); }
    /** A control of the offered pick (layout 111) enabled or not: its callers enable the offered slots' take (+20) and info (+18), whose taps it handles. */
    public static void setControlDisabled(int layer, int elem, boolean enabled) { setEnabled(layer, elem, enabled); }
    /** The kit editors (25, 26) show or hide a page's choice buttons with it, as their pages' refresh (MathUtil.updateViewFlagsA) does. */
    public static void setElementState(int layer, int elem, boolean shown) { setVisible(layer, elem, shown); }
    public static void setItemState(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void setItemState(int layer, int elem, int dx, int dy, boolean enabled) { setEnabled(layer, elem, enabled); }
    public static void setElementText(String text, int layer, int elem) { setText(text, layer, elem); }
    public static void setItemText(String text, int layer, int elem) { setText(text, layer, elem); }
    public static void setControlContent(String text, int layer, int elem) { setText(text, layer, elem); }
    public static void setTextAt(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void setTextY(String text, int layer, int elem, int dy) { drawText(text, layer, elem, 0, dy); }
    public static void storeText(String text, int layer, int elem, int dx, int dy) { setText(text, layer, elem); }
    public static int getTextWidth(int font, String text) { return textWidth(font, text); }

    // ---- other names: drawing an element ----
    public static void drawFrame(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawComponent(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawItem(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void alignItem(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void alignItemRight(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawElementOverlay(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawIcon(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void setOffset(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void setPos(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void shift(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void setElementOffset(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void setElementOffset(int layer, int elem, int dx, int dy, boolean flag) { drawElement(layer, elem, dx, dy); }
    public static void drawLayoutItem(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void resetCell(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void paintElement(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void paintElement(int layer, int elem) { drawElement(layer, elem, 0, 0); }
    public static void drawElementAnimated(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawElementAt(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawElementAt(int layer, int elem, int dx, int dy, boolean flag) { drawElement(layer, elem, dx, dy); }
    public static void showSprite(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void showElement(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void flashElement(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawMarker(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawElementFill(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawElementFrame(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawFrameOffset(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawItemShifted(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawButton(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawButton(int layer, int elem) { drawElement(layer, elem, 0, 0); }
    public static void drawItemFrame(int layer, int elem) { drawElement(layer, elem, 0, 0); }
    public static void drawLabel(int layer, int elem) { drawElement(layer, elem, 0, 0); }
    public static void drawSelection(int layer, int elem) { drawElement(layer, elem, 0, 0); }
    public static void drawSpan(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawSpanB(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawBlank(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawOverlay(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawPanel(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawAt(int layer, int elem, int dx, int dy) { drawElement(layer, elem, dx, dy); }
    public static void drawItemFlagged(int layer, int elem, int dx, int dy, boolean flag) { drawElement(layer, elem, dx, dy); }
    public static void drawItemLayer(int layer, int elem, int dx, int dy, boolean flag) { drawElement(layer, elem, dx, dy); }
    public static void drawHighlight(int layer, int elem, int dx, int dy, boolean flag) { drawElement(layer, elem, dx, dy); }
    public static void drawRect(int layer, int elem, int dx, int dy, boolean flag) { drawElement(layer, elem, dx, dy); }
    public static void drawBox(int layer, int elem, int dx, int dy, boolean flag) { drawElement(layer, elem, dx, dy); }
    /** Puts a frame or text id in a param of an element and draws it. */
    public static void drawImage(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); drawElement(layer, elem, 0, 0); }
    public static void drawBox(int layer, int elem, int param, int value) { drawImage(layer, elem, param, value); }
    /** Draws an element in a colour (a box's fill, a text's colour): kept in param 6 of a box. */
    public static void setColor(int layer, int elem, int dx, int dy, int colour) { drawElement(layer, elem, dx, dy); }
    public static void tintElement(int layer, int elem, int dx, int dy, int colour) { setColor(layer, elem, dx, dy, colour); }
    // anchoring to the top or bottom of the screen: the 800x480 layouts are placed there already
    public static void anchorTop(int layer, int elem) { drawElement(layer, elem, 0, 0); }
    public static void anchorBottom(int layer, int elem) { drawElement(layer, elem, 0, 0); }

    // ---- other names: drawing text in an element ----
    public static void drawLabel(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawLabel(String text, int layer, int elem, int dy) { drawText(text, layer, elem, 0, dy); }
    public static void drawLabel(String text, int layer, int elem, int dx, int dy, int style) { drawText(text, layer, elem, dx, dy); }
    public static void drawLabel(int font, String text, int x, int y, int anchor) { drawString(font, text, x, y, anchor); }
    public static void drawAlignedText(String text, int layer, int elem, int dx, int dy, int style) { drawText(text, layer, elem, dx, dy); }
    public static void drawStyledText(String text, int layer, int elem, int dx, int dy, int style) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextStyled(String text, int layer, int elem, int dx, int dy, int style) { drawText(text, layer, elem, dx, dy); }
    public static void drawElementString(String text, int layer, int elem, int dx, int dy, int style) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextAnchored(String text, int layer, int elem, int dx, int dy, int anchor) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextAt(String text, int layer, int elem, int dx, int dy, int anchor) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextAt(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawPlainText(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawItemText(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawWrappedString(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextOffset(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextAligned(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextAligned(String text, int layer, int elem, int dx, int dy, int anchor) { drawText(text, layer, elem, dx, dy); }
    public static void drawFittedText(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawNumber(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawLayoutText(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void setRowText(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void setWrappedText(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void setTextStyled(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void setColoredText(String text, int layer, int elem, int colour, int dy) { drawText(text, layer, elem, 0, dy); }
    public static void drawCaption(String text, int layer, int elem) { drawText(text, layer, elem, 0, 0); }

    // ---- other names: lists ----
    public static int getScrollRows(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getListScrollDelta(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int scrollDelta(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getScrollSteps(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getDragSteps(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getScrollRow(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getScrollIndex(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int firstRow(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getDelta(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getScrollStep(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getPending(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getScrollOffset(int layer, int elem) { return getScrollPosition(layer, elem); }
    public static int getScrollPixels(int layer, int elem) { return getScrollPosition(layer, elem); }
    public static int scrollPixels(int layer, int elem) { return getScrollPosition(layer, elem); }
    public static int getListScrollOffset(int layer, int elem) { return getScrollPosition(layer, elem); }
    /** The rows a list has been dragged by, as getDragSteps: the formation wheel (AppConfig.runMainState) turns a formation a row. */
    public static int getDragOffset(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static int getScroll(int layer, int elem) { return getScrollPosition(layer, elem); }
    public static boolean isScrolling(int layer, int elem) { return isDragging(layer, elem); }
    public static boolean isScrollHeld(int layer, int elem) { return isDragging(layer, elem); }
    public static boolean isElementHeld(int layer, int elem) { return isDragging(layer, elem); }
    public static boolean isListDragging(int layer, int elem) { return isDragging(layer, elem); }
    public static boolean isListTouched(int layer, int elem) { return isDragging(layer, elem); }
    /** A list shown (the screens then take its drag, or its rows once the finger is off: isDragging). */
    public static boolean isListActive(int layer, int elem) { return isVisible(layer, elem); }
    public static boolean isPressed(int layer, int elem) { return isDragging(layer, elem); }
    public static boolean isItemPressed(int layer, int elem) { return isDragging(layer, elem); }
    public static boolean isPending(int layer, int elem) { return isDragging(layer, elem); }
    public static boolean isTouchReleased(int layer, int elem) { return !isDragging(layer, elem); }
    public static void clearScrollDelta(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static void clearScroll(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static void consumeScroll(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static void resetScroll(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static void resetListScroll(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static void clearList(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static void updateScroll(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static void updateList(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static void clearPending(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static int getListItemHeight(int layer, int elem) { return getRowHeight(layer, elem); }
    public static int rowHeight(int layer, int elem) { return getRowHeight(layer, elem); }
    public static int getItemHeight(int layer, int elem) { return getRowHeight(layer, elem); }
    public static int getCellHeight(int layer, int elem) { return getRowHeight(layer, elem); }
    public static int getItemSpacing(int layer, int elem) { return getRowHeight(layer, elem); }
    public static int getCount(int layer, int elem) { return getRowHeight(layer, elem); }
    public static int visibleRows(int layer, int elem) { return getVisibleRows(layer, elem); }
    public static int getListVisibleCount(int layer, int elem) { return getVisibleRows(layer, elem); }
    public static int getVisibleItemCount(int layer, int elem) { return getVisibleRows(layer, elem); }
    public static int getTileCount(int layer, int elem) { return getVisibleRows(layer, elem); }
    public static void clipToElement(int layer, int elem) { beginClip(layer, elem); }
    public static void clipTo(int layer, int elem) { beginClip(layer, elem); }
    public static void clipToList(int layer, int elem) { beginClip(layer, elem); }
    public static void clipToItem(int layer, int elem) { beginClip(layer, elem); }
    public static void beginListClip(int layer, int elem) { beginClip(layer, elem); }
    public static void beginScrollArea(int layer, int elem) { beginClip(layer, elem); }
    public static void setClip(int layer, int elem) { beginClip(layer, elem); }
    public static void setupLayer(int layer, int elem) { beginClip(layer, elem); }
    public static void drawScrollArea(int layer, int elem) { beginClip(layer, elem); }
    public static void drawList(int layer, int elem) { drawElement(layer, elem, 0, 0); }
    // the list's scroll bar: the track is the list's own rect; no art for the thumb and arrows
    public static void drawScrollTrack(int layer, int elem) { drawElement(layer, elem, 0, 0); }
    public static void drawScrollThumb(int layer, int elem) { }
    public static void drawScrollArrows(int layer, int elem) { }
    // ---- other names: a button's state after its touch, a layer's frame ----
    public static void setButtonState(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void highlightElement(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void dispatch(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void notifyTouch(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void onItemActivated(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void playEffect(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void pressElement(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void releaseButton(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void resetButton(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void resetItem(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void resetItemState(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void setControlState(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void setFocus(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void handleButton(int layer, int elem, int state) { setElementState(layer, elem, state); }
    public static void beginScreenInput(int layer, long time) { update(layer, time); }
    public static void endScreenInput(int layer, long time) { update(layer, time); }
    public static void handleScreenInput(int layer, long time) { update(layer, time); }
    public static void beginTouch(int layer, long time) { update(layer, time); }
    public static void endTouch(int layer, long time) { update(layer, time); }
    public static void restoreState(int layer, long time) { update(layer, time); }
    public static void setState(int layer, long time) { update(layer, time); }
    public static void setBackground(int layer, long time) { update(layer, time); }
    public static void setScreen(int layer, long time) { update(layer, time); }
    public static void setScroll(int layer, long time) { update(layer, time); }
    public static void startSound(int layer, long time) { update(layer, time); }
    public static void updateInput(int layer, long time) { update(layer, time); }
    public static void updateScreen(int layer, long time) { update(layer, time); }
    public static void updateMenu(int layer, int elem, long time) { update(layer, time); }
    public static void handleTouch(int layer, HitArea touch) { setCurrent(layer); }
    public static void beginFrame(int layer) { drawScreen(layer); }
    public static void draw(int layer) { drawScreen(layer); }

    /** A drag of the list ended with whole rows for the screen to take. */
    public static boolean isDone(int layer, int elem) { return getScrollDelta(layer, elem) != 0 && !isDragging(layer, elem); }
    public static boolean isAtEnd(int layer, int elem) { return isDone(layer, elem); }
    public static void resetCount(int layer, int elem) { resetScrollDelta(layer, elem); }
    public static short computeSize(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static void drawMessage(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextPlain(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void setTextOffset(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawTextInBox(String text, int layer, int elem, int dx, int dy, int anchor) { drawText(text, layer, elem, dx, dy); }
    public static void drawElementTextColored(String text, int layer, int elem, int dx, int dy, int colour) { drawText(text, layer, elem, dx, dy); }
    public static void drawWrappedText(String text, int layer, int elem) { drawText(text, layer, elem, 0, 0); }
    // no animation: a sliding element or text is drawn where the layout puts it
    public static void moveElement(int layer, int elem, int dx, int dy, float time, float percent) { }
    public static void startScroll(int layer, int elem, int dx, int dy, float time, float percent) { }

    // ---- the typed layout object's calls (WidgetTableType) ----
    public static short getValue(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static short getRawValue(int layer, int elem, int param) { return getParam(layer, elem, param); }
    public static int getCounter(int layer, int elem) { return getScrollDelta(layer, elem); }
    public static boolean hasFlag(int layer, int elem) { return getParam(layer, elem, STATE) != 0; }
    public static void setFlag(int layer, int elem) { setElementState(layer, elem, 1); }
    public static void clearFlag(int layer, int elem) { setElementState(layer, elem, 0); }
    public static int getValueA(int layer, int elem) { return getParam(layer, elem, 2); }
    public static int getValueB(int layer, int elem) { return getParam(layer, elem, 3); }
    public static int getValueC(int layer, int elem) { return getParam(layer, elem, 5); }
    public static void setAreaEnabled(int layer, int elem, boolean enabled, HitArea area) { setEnabled(layer, elem, enabled); }

    // ---- other forms ----
    public static void drawText(String text, int layer, int elem, int dy) { drawText(text, layer, elem, 0, dy); }
    public static void drawText(String text, int layer, int elem) { drawText(text, layer, elem, 0, 0); }
    public static void drawText(int font, String text, int x, int y, int anchor) { drawString(font, text, x, y, anchor); }
    public static void drawString(String text, int layer, int elem, int dx, int dy) { drawText(text, layer, elem, dx, dy); }
    public static void drawElement(int layer, int elem, int dx, int dy, boolean flag) { drawElement(layer, elem, dx, dy); }
    public static void drawString(String text, int x, int y, int font, int style, int anchor, int scale, boolean flag, int colour) { drawString(text, x, y, font, style, anchor); }
    public static void drawString(String text, int layer, int elem) { drawText(text, layer, elem, 0, 0); }
    public static void setItemText(int layer, int elem, int param, int value) { setParam(layer, elem, param, value); }
    /** Draws an element showing a frame (param 6), moved by (dx, dy). */
    public static void drawImage(int frame, int layer, int elem, int dx, int dy) { setParam(layer, elem, 6, frame); drawElement(layer, elem, dx, dy); }

    // the frame's input under the touch (GameState.inputState): taken at drawing, as with the frame time
    public static void update(int layer, HitArea touch) { setCurrent(layer); }
    public static void updateInput(int layer, HitArea touch) { update(layer, touch); }
    public static void beginInput(int layer, HitArea touch) { update(layer, touch); }
    public static void endInput(int layer, HitArea touch) { update(layer, touch); }
    public static void updateLayout(int layer, HitArea touch) { update(layer, touch); }

    // ---- the nodes of a typed layout (WidgetTableType): one a row, drawn where the node puts it ----

    /** The node of a row of a loaded layer. */
    public static SceneNode createNode(short[] row) {
        SceneNode node = new SceneNode();
        for (int l = 0; l < tables.length; l++)
            for (int e = 0; tables[l] != null && e < tables[l].length; e++)
                if (tables[l][e] == row) {
                    node.layer = l;
                    node.elem = e;
                }
        node.visible = row[1] != 0;
        return node;
    }

    /** A button or tap area of a row takes touches: its area, under the row's id. */
    public static void collectAreas(SceneNode node, int id, short[] row, java.util.Vector areas) {
        if (isButton(row))
            areas.addElement(new HitArea(0, id, row[2], row[3], row[5], height(row), 0, 0, null, null));
    }

    public static void moveNode(SceneNode node, short[] row, int x, int y) {
        node.dx = x - row[2];
        node.dy = y - row[3];
    }

    public static void offsetNode(SceneNode node, short[] row, int dx, int dy) {
        node.dx = dx;
        node.dy = dy;
    }

    /** The placeholders have no art to scale: the node keeps its size. */
    public static void scaleNode(SceneNode node, short[] row, int dx, int dy, float scaleX, float scaleY) {
        offsetNode(node, row, dx, dy);
    }

    public static void updateNode(int layer, SceneNode node, short[] row, int dx, int dy, boolean visible) {
        node.visible = visible;
        offsetNode(node, row, dx, dy);
    }

    /** Sets a param of a row; its touch area follows the row's rect. */
    public static void setSlotValue(int layer, int elem, int param, int value, SceneNode node, HitArea area) {
        setParam(layer, elem, param, value);
        short[] e = getTable(layer)[elem];
        if (area != null)
            area.setBounds(e[2], e[3], e[5], height(e), null, null);
    }

    /** Draws a shown node on the frame (the render target is the display's canvas). */
    public static void renderNode(SceneNode node, short[] row, Object target) {
        if (node.visible)
            drawElement(node.layer, node.elem, node.dx, node.dy);
    }

    public static void setAreaState(int layer, int elem, int state, SceneNode[] nodes) {
        setElementState(layer, elem, state);
    }
}
