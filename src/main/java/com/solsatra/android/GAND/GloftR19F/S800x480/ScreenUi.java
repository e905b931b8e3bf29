package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine on the current screen's layer, under another name (see Hud). */
public class ScreenUi {
    /** The hit area under the last touch (Hud.lastHit); the core sets it. */
    public static HitArea touchedArea;

    public static void setVisible(int elem, boolean visible) { Hud.setVisible(elem, visible); }
    public static void setText(String text, int elem) { Hud.setText(text, elem); }
    public static void setProperty(int elem, int param, int value) { Hud.setWidgetValue(elem, param, value); }
    public static short getProperty(int elem, int param) { return Hud.getAttr(elem, param); }
    public static void drawElement(int elem, int dx, int dy) { Hud.setFrame(elem, dx, dy); }
    public static void drawHighlight(int elem, int dx, int dy, boolean flag) { Hud.setFrame(elem, dx, dy); }
    public static void drawText(String text, int elem, int dx, int dy) { Hud.drawLabelText(text, elem, dx, dy); }

    /** Every button of the layer back to its normal look. */
    public static void clearHighlights() {
        for (int i = 0; i < CanvasDraw.getTable(CanvasDraw.currentScreen).length; i++)
            CanvasDraw.setElementState(CanvasDraw.currentScreen, i, 0);
    }
}
