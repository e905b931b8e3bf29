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
 * 209 list (a drag scrolls it), 212 image (sprite frame in 6), 213 text box (wrapped), 214 button,
 * 216 tap area (both tappable; the area shows only its text).
 */
public class CanvasDraw {
    static final int PARAMS = 24;
    public static short[][][] tables = new short[160][][];
    static String[][] texts = new String[160][];
    /** The layer that the static facades (Hud, ...) act on: the screen updated or drawn now. */
    public static int currentScreen = -1;
    /** The pending UI feedback sound, -2 when none. */
    public static int nextState = -2;
    /** The layer whose buttons take the touches: the last one drawn. */
    static int touchLayer = -1;
    /** The list under the finger: its layer and element, the finger's start y and the drag. */
    static int dragLayer = -1, dragElem = -1, dragStartY, dragPos;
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
            try {
                JSONArray elements = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("elements");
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
        if (layer == dragLayer)
            dragPos = 0;
        currentScreen = layer;
    }

    // ---- params ----

    public static void setParam(int layer, int elem, int param, int value) {
        getTable(layer)[elem][param] = (short) value;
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
        texts[layer][elem] = text;
    }

    static String textOf(int layer, int elem) {
        short[] e = getTable(layer)[elem];
        if (texts[layer][elem] != null)
            return texts[layer][elem];
        int id = e[e[0] == 205 ? 6 : 8];
        return id > 0 ? GameState.getText(id) : "";
    }

    /** Labels and images keep a text id or a frame in 6, and their height in 4. */
    static int height(short[] e) {
        return e[0] == 205 || e[0] == 212 ? e[4] : e[6];
    }

    static boolean isButton(short[] e) {
        return e[0] == 214 || e[0] == 216;
    }

    // ---- drawing ----

    /** Draws the visible elements of a layer and registers its buttons for the touches. */
    public static void drawScreen(int layer) {
        short[][] table = getTable(layer);
        touchLayer = layer;
        for (int i = 0; i < table.length; i++) {
            if (table[i][1] == 0)
                continue;
            drawElement(layer, i, 0, 0);
            if (isButton(table[i]) && i < 549)
                HitArea.addArea(0, i, 0, table[i][2], table[i][3], table[i][5], table[i][6], 0, null, null);
        }
    }

    /** Draws one element, moved by (dx, dy), shown or not: a solid placeholder and its text. */
    public static void drawElement(int layer, int elem, int dx, int dy) {
        short[] e = getTable(layer)[elem];
        int x = e[2] + dx, y = e[3] + dy, w = e[5], h = height(e);
        switch (e[0]) {
        case 202:
        case 209:
            ClipHelper.setColor(e[0] == 202 ? 0x2a3550 : 0x1c2233);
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
            ClipHelper.setColor(pressed ? 0xe08020 : 0x2860c0);
            ClipHelper.fillRect(x, y, w, h);
            ClipHelper.setColor(0xffffff);
            ClipHelper.drawRect(x, y, w, h);
            String word = textOf(layer, elem);
            drawString(word.length() > 0 ? word : "OK", x + w / 2, y + h / 2, e[7], 0, 3);
            return;
        }
        drawText(textOf(layer, elem), layer, elem, dx, dy);
    }

    /** Draws text centred in an element's rect moved by (dx, dy); a text box wraps it into lines. */
    public static void drawText(String text, int layer, int elem, int dx, int dy) {
        short[] e = getTable(layer)[elem];
        int x = e[2] + dx + e[5] / 2, y = e[3] + dy;
        if (e[0] != 213) {
            drawString(text, x, y + height(e) / 2, e[7], 0, 3);
            return;
        }
        Paint p = ClipHelper.paint;
        p.setTextSize(18 + 4 * (e[7] % 3));
        String line = "";
        for (String word : (text + " ").split(" ")) {
            if (line.length() > 0 && p.measureText(line + word) > e[5]) {
                drawString(line, x, y, e[7], 0, 17);
                y += p.getFontSpacing();
                line = "";
            }
            line += word + " ";
        }
        drawString(line.trim(), x, y, e[7], 0, 17);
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

    /** Clips the drawing to an element's rect, e.g. a list before its rows. */
    public static void beginClip(int layer, int elem) {
        short[] e = getTable(layer)[elem];
        ClipHelper.setClip(e[2], e[3], e[5], e[6]);
    }

    // ---- lists: drag and scroll ----

    /** The element of kind 209 under (x, y) in the touch layer starts a drag. */
    static void startDrag(int x, int y) {
        short[][] table = touchLayer < 0 ? null : getTable(touchLayer);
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

    static void drag(int y) {
        if (dragging)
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
}
