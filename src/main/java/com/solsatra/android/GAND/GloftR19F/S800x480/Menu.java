package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layout engine on the current screen's layer, under another name (see Hud). */
public class Menu {
    /** The hit area under the last touch (Hud.lastHit); the core sets it. */
    public static HitArea touchedArea;
    /** The current layer, which stats tables are drawn on; CanvasDraw.setCurrent sets it. */
    public static int graphics = -1;

    public static void setElementVisible(int elem, boolean visible) { Hud.setVisible(elem, visible); }
    public static void setElementParam(int elem, int param, int value) { Hud.setWidgetValue(elem, param, value); }
    public static void setElementLabel(String text, int elem) { Hud.setText(text, elem); }
}
