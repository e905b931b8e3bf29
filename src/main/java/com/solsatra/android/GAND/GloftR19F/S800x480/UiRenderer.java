package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine (CanvasDraw) under another name, with the layer first. */
public class UiRenderer {
    public static Sprite[] sprites = CanvasDraw.sprites;

    public static short getLayoutValue(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    public static void drawLayoutElement(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    public static void drawLayoutText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawLayoutTextColored(String text, int layer, int elem, int dx, int dy, int colour) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawString(int font, String text, int x, int y, int anchor) { CanvasDraw.drawString(font, text, x, y, anchor); }
    /** A line of text at (x, y): font, style, anchor. */
    public static void drawText(String text, int x, int y, int font, int style, int anchor) { CanvasDraw.drawString(text, x, y, font, style, anchor); }
}
