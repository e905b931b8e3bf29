package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine (CanvasDraw) under another name, with the layer first; and sizes of its screens. */
public class Layout {
    /** A margin (coded for 50 + (size << 1)), the radius of the hexagon's labels and the position label's offset. */
    public static int margin = 25, hexLabelRadius = 100, positionLabelOffsetX, positionLabelOffsetY;

    public static void open(int layer) { CanvasDraw.loadScreen(layer); }
    public static void build(int layer) { CanvasDraw.setCurrent(layer); }
    /** The paint of a state drawn by its layer (the versus, 104): the layer and its buttons. */
    public static void refresh(int layer) { CanvasDraw.drawScreen(layer); }
    /** The menu's selection is taken from the touches of the layer. */
    public static void setSelection(int layer, int selection) { CanvasDraw.setCurrent(layer); }
    public static void setParam(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    public static void setText(String text, int layer, int elem) { CanvasDraw.setText(text, layer, elem); }
    public static void setVisible(int layer, int elem, boolean visible) { CanvasDraw.setVisible(layer, elem, visible); }
    public static void setTextSystemFont(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
}
